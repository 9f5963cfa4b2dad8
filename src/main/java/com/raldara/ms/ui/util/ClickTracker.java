package com.raldara.ms.ui.util;

public class ClickTracker {
}
