package com.raldara.ms.ui.model;

public class OrderDao {
    public static class ServiceInfo {
    }
}
