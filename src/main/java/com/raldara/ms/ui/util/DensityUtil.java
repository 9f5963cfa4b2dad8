package com.raldara.ms.ui.util;

public class DensityUtil {
}
