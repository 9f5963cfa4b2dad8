package com.raldara.ms.ui.account;

public class AccountManager {
}
