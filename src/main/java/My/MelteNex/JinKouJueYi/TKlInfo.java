package My.MelteNex.JinKouJueYi;

class TKlInfo { // 卜卦文件类
	char[] className = new char[7]; // 类名
	char[] name = new char[6]; // 姓名
	char[] event = new char[21]; // 占问事件
	short[] date = new short[5]; // 公历：年月日时分 农历：每4bit表示1个 =>：... 年.月.日.时.分
	char[] diname = new char[31]; // 地名
	boolean nlorgl; // 真－農歷，假－公曆
	boolean nlrun; // 农历是否闰月 ? 假 没有/真 闰月
	short sheng; // 输入前５字符编号
	short shi; // 输入后５字符编号
	float jingdu; // 经度：/1E6 当地:203E6
	float weidu; // 纬度：/1E6 当地:51E6
	byte yinYang; // 0:1正阳,其余为负阴
	byte diFen; // 地分
	byte selJiang; // 将1～12之间 0:男将常按 1:男将逆掌 2:女将常按 3:女将逆掌

	/**
	 * Copies element by element into this object's own arrays, so later changes to pIn's arrays do
	 * not reach this copy. The loop runs to 31, the diname length, and guards the shorter arrays
	 * by their sizes 7, 6, 21 and 5. pIn's arrays must be at least that long.
	 */
	public void CopyData(TKlInfo pIn) {
		for (int i = 0; i < 31; i++) {
			diname[i] = pIn.diname[i]; // 地名
			if (i < 7) {
				className[i] = pIn.className[i];
			}
			if (i < 6) {
				name[i] = pIn.name[i];
			}

			if (i < 21) {
				event[i] = pIn.event[i];
			}
			if (i < 5)
				date[i] = pIn.date[i]; // 公历: 年月日时分 农历：每4bit表示1个 =>：...
		} // 年.月.日.时.分
		nlorgl = pIn.nlorgl;
		nlrun = pIn.nlrun;
		sheng = pIn.sheng;
		shi = pIn.shi;
		jingdu = pIn.jingdu;
		weidu = pIn.weidu;
		yinYang = pIn.yinYang;
		diFen = pIn.diFen;
		selJiang = pIn.selJiang;
	}
}
