/*
 * Title, text and link strings, all null until set.
 */
package com.raldara.ms.ui.entity;

public class NoteEntity {
    public String title;
    public String text;
    public String link;
}
