package My.MelteNex.JinKouJueYi;

//纪年表
class TJiNianBiao {
	/**
	 * The lengths in these comments are not enforced: String fields have no limit here.
	 */
	String huangDi; // 皇帝名称16
	String chaoHao; // 朝号12
	String nianHao; // 年号18
	String chaoDai; // 朝代14
	short iY; // 干支
	short y; // 年
	short iCount; // 累计
}
