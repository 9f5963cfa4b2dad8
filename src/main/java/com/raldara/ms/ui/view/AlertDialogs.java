package com.raldara.ms.ui.view;

public class AlertDialogs {
}
