package com.evrovan.util.file;

import com.evrovan.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** 
 * Zip文件解压工具
 */
public final class ZipExtractor {
	/**
	 * Returns true only when the archive held at least one entry and no exception escaped; both
	 * streams are closed on every path, including the caller's is.
	 */
	public static boolean extract(InputStream is, String targetPath) {
		FileUtils.makeDirs(targetPath);
		ZipInputStream zis = null;
		boolean status = false;
		try {
			zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze = null;
			int count = 0;
			while ((ze = zis.getNextEntry()) != null) {
				++count;
				byte[] buffer = new byte[4096];
				int size;
				String filePath = FilePath.join(targetPath, ze.getName());
				File outFile = new File(filePath);
				// 跳过会解压到目标目录之外的条目
				if (!outFile.getCanonicalPath().startsWith(
						new File(targetPath).getCanonicalPath() + File.separator)) {
					continue;
				}
				FileOutputStream fout = new FileOutputStream(outFile);
				BufferedOutputStream bufferOut = new BufferedOutputStream(fout, buffer.length);
				while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
					bufferOut.write(buffer, 0, size);
				}
				bufferOut.flush();
				bufferOut.close();
			}
			// An empty archive counts as failure, even though the directory was created.
			status = count == 0 ? false : true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(zis);
			StreamUtils.closeQuietly(is);
		}
		return status;
	}
}
