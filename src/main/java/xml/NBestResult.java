package xml;

public class NBestResult {
	public String result; // 入力音声の認識結果
	public float confidence; // 上記の認識結果の信頼値
	/**
	 * Rank starts at 1 for the best hypothesis.
	 */
	public int no; // 1-best, 2-best,... という順位を表す
}
