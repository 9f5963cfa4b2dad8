/*
 * Constants shared by the location code: one service name string, a set of integer codes whose
 * meanings are not shown, and a storage path. Any class that implements the interface can use them
 * without qualification.
 */
package com.baidu.location;

import android.os.Environment;

interface ax {
    int A = 54;
    int B = 55;
    int C = 51;
    int D = 53;
    int E = 13;
    int F = 12000;
    int G = 22;
    int H = 65;
    int J = 207;
    int K = 21;
    int L = 1;
    int M = 61;
    int N = 64;
    int O = 5120;
    int P = 205;
    int Q = 11;
    int b = 204;
    int byte_ = 1;
    int c_4 = 209;
    int case_ = 43;
    int char_ = 26;
    int d_4 = 0;
    int do__2 = 25;
    int e_5 = 42;
    int else_ = 12;
    int f_3 = 52;
    int for_ = 2;
    int g_3 = 110;
    int goto_ = 14;
    int h_2 = 31;
    String i = "baidu_location_service";
    int if__2 = 203;
    int int_ = 111;
    int j_2 = 206;
    int k_2 = 3;
    int l_2 = 101;
    int long_ = 202;
    int m_2 = 57;
    int n = 28;
    int new_ = 208;
    int o_2 = 23;
    int p = 27;
    int q_3 = 15;
    int r_2 = 4;
    int s_2 = 63;
    int t_2 = 201;
    int try_ = 92;
    int u_2 = 62;
    int v_2 = 91;
    int void_ = 24;
    int w_2 = 71;
    int x_2 = 41;
    int y_2 = 81;
    int z_2 = 56;
    /**
     * Not a compile-time constant, so it is computed once, when the interface is first
     * initialized, from the external storage path at that moment plus a fixed subdirectory.
     */
    String I = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";
}
