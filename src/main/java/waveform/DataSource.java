/*
 * Holds a waveform as 16-bit samples with a separate sample count.
 */
package waveform;

public class DataSource {
	public short[] values; // サンプリング点のデータ
	/**
	 * Nothing here keeps len equal to values.length.
	 */
	public int len; // サンプリング点数
}
