package My.MelteNex.JinKouJueYi;

/**
 * Both fields are 0 until set, meaning not a text box.
 */
class TTextEdit {	//编辑文本框标识
    byte isText;					//0:非文本框 1:文本框		
    int id;							//编辑文本框标识

}
