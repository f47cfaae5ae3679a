package My.MelteNex.JinKouJueYi;

/**
 * One byte code per position. No range is enforced here.
 */
class TKePan {
	byte wang; // 旺气的五行
	byte yueJiang; // 月将
	byte ren; // 人
	byte gui; // 贵神
	byte yong; // 用神
	byte jiang; // 将神
	byte di; // 地分
}
