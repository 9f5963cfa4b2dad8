package com.raldara.ms.ui.entity;

/**
 * The theme state AppState keeps between screens.
 */
public class ThemeData extends BaseEntity {
}
