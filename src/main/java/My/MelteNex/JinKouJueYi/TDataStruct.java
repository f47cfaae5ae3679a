package My.MelteNex.JinKouJueYi;

/**
 * Array lengths fix each text field's capacity, e.g. name holds 6 chars and tagText 501. Copying
 * longer text in overflows the array.
 */
class TDataStruct {	//基本数据
    char[] name = new char[6];               //名字6
    char[] className = new char[7];          //类名 7
                //==================
    int ind;                    //卦象结构开始位置
    short[] date = new short[5];       //公历：年月日时分
                                       //农历：//日,时,.,节气*10,闰(0/1/2:没有/平月/润月)
                                       //简历：-1:未占 0:缺年 1:缺年、月/二字 3:完整
    boolean sex;                      //男 ＝ true
    char[] tagText = new char[501];          //问事叙述
                //==================
    char[] event = new char[21];             //占问事件
    char[] diname = new char[31];            //地名
    /**
     * Selects how date is read: true means the lunar layout, false means solar year, month, day,
     * hour, minute.
     */
    boolean nlorgl;                   //真－农历，假－公历
                //==================
    boolean nlrun;                    //农历是否闰月 ? 假 没有/真 闰月
    int iShengNian;                  //生肖
    short sheng;                        //输入前５字符编号
    short shi;                          //输入后５字符编号
    float jingdu;
                //==================
    float weidu; 
    byte del;					//0正常，1删除，2收藏
    int tagL1, tagL2;           //第１标签，第2标签
                //==================
    short shiqu;						//时区
    char[] tagCh1 = new char[10];            //第1标签名称字符串
    char[] tagCh2 = new char[10];            //第2标签名称字符串
                //==================

};
