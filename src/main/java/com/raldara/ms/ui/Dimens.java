package com.raldara.ms.ui;

public class Dimens {
}
