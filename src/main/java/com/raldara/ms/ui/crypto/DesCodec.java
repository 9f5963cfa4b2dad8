package com.raldara.ms.ui.crypto;

public class DesCodec {
}
