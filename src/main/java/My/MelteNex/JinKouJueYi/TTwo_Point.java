package My.MelteNex.JinKouJueYi;

/**
 * Plain holder. All fields stay zero until set.
 */
class TTwo_Point {
	int n;
	double A;
	double B;
	double R1;
	double R2;
}
