package com.raldara.ms.ui.serve;

public class PackageButtonStyler {
}
