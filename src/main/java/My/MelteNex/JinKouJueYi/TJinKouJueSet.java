package My.MelteNex.JinKouJueYi;

class TJinKouJueSet {
	/**
	 * Nothing here checks that the value stays within the listed range.
	 */
	byte seljiang;    			//将1～12之间 0:男将常规 1:男将逆掌 2:女将常规  3:女将逆掌
	byte iDate;             	//日期
}
