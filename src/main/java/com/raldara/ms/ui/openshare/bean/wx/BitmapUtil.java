package com.raldara.ms.ui.openshare.bean.wx;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
	/**
	 * bmp Bitmap对象
	 * boolean needRecycler 是否释放bmp--内存占用大小
	 * byte[] Bitmap对象的二进制数组--需要返回的对象
	 */
	public static byte[] toPngBytes(Bitmap bmp, boolean needRecycler) {
		// 创建新的流,用户拿到二进制 
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		//把bmp Bitmap对象的 数据存放到output
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		//释放bmp 内存占用大小
		if (needRecycler) {
			// After recycling, bmp must not be drawn or compressed again.
			bmp.recycle();
		}
		//把output流转化为字节数组
		byte[] result = output.toByteArray();
		// A failed close is only printed; the bytes are already copied, so they are still
		// returned.
		try {
			//关闭数据流
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//返回字节数组
		return result;
	}
}
