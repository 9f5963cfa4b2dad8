/*
 * The three phases a parser moves through, in order, for each message.
 */
package com.dalnetix.http.message.parser;

enum HttpMessageParserType {
    StartLine, Header, Body;
}
