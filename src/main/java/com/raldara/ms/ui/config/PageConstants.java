package com.raldara.ms.ui.config;

public class PageConstants {
}
