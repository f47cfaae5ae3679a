/*
 * Plain holder of five int fields, with no methods or logic.
 */
package My.MelteNex.JinKouJueYi;

class TMyMonthData {
	int y;
	int m;
	int Bd0;
	int Bdn;
	int dn;
}
