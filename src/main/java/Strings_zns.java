/**
 * Chinese string table. Field initializers build an eight-entry tutorial array, a key prompt, an
 * empty text and a pause label, and the constructor copies those references into the inherited
 * texts, paused, pressKey and empty fields before clearing its own. Java runs these initializers
 * after the Strings constructor and before this constructor's body, so the values already exist
 * when they are copied.
 */
public class Strings_zns extends Strings {

    /**
     * Each element is one message joined from string literals at compile time, so entries are
     * separated by the bare commas between groups, not by the lines. Ending a line without a plus
     * sign would start a new entry and shift every later index by one.
     */
    public String[] zhTutorialTexts = { "欢迎来到我的发廊!" +
                                             "让我来教你几个绝招吧!" +
                                             "顾客会告诉你他们想要什么发型." +
                                             "你需要先把它剪到相应的长度." +
                                             "然后我们可以开始做造型了!" +
                                             "让我来告诉你每个按键都可以做什么." +
                                             "键盘上的每个按键代表一种发型." +
                                             "比如左上角的按键1对应左上方的头发." +
                                             "按键8代表胡须,等等." +
                                             "一定要注意顾客的要求." +
                                             "如果剪得太短,他们会发脾气的!" +
                                             "如果你剪得太慢,他们同样会生气." +
                                             "所以一定要注意左边时间栏!" +
                                             "如果你忘记了顾客的要求,可以按0键让他们重复一遍." +
                                             "不是每个顾客都要求同时剪发和做发型." +
                                             "有些可能只要求做发型." +
                                             "让我们先从剪头发开始吧!" +
                                             "听我的指挥,祝你好运!",

                                             "现在,顾客想做做发型!" +
                                             "按相应的按键进行操作,就像剪发一样!" +
                                             "重复按相同的按键循环浏览该键上的不同发型," +
                                             "直到找到顾客所需要的!" +
                                             "然后再进行下一步的修剪," +
                                             "祝你好运!",

                                             "来!现在让我们来试试给男士们剪发." +
                                             "这位顾客想刮掉他的大胡子," +
                                             "然后再整理一下他的胡须," +
                                             "别着急,看我的!",

                                             "好好练习一下,如果你觉得可以开始真正的游戏" +
                                             "按右上角的安键返回到主菜单." +
                                             "祝你好运!",

                                             "你超时了!这样你失去了一次机会!" +
                                             "如果你失去了全部三次机会" +
                                             "你将被开除!" +
                                             "别担心!再试一次!" +
                                             "这次加快点速度!",

                                             "又超时了!" +
                                             "不过如果继续练习," +
                                             "总会好的!",

                                             "你多剪了一点头发!" +
                                             "顾客不高兴了!" +
                                             "在游游戏里," +
                                             "你将失去一次机会如果你失去了全部三次机会," +
                                             "你将被开除!" +
                                             "让我们再来一次?",

                                             "又剪多了!" +
                                             "注意力集中些!" +
                                             "让我们再来一次."
                                          } ;

    /**
     * Handed to the inherited pressKey field by the constructor.
     */
    public String zhPressAnyKey = "按任意键" ;
    public String zhEmptyText = "" ;

    /**
     * Handed to the inherited paused field; unlike its English counterpart, this field is also
     * cleared after copying.
     */
    public String zhPausedText = "暂停" ;

    /**
     * Each assignment copies a reference, not the array or string, so the inherited fields share
     * the very objects built above.
     */
    public Strings_zns() {
	texts = zhTutorialTexts ;
	paused = zhPausedText ;
	pressKey = zhPressAnyKey ;
	empty = zhEmptyText ;

	// After the copies, the inherited fields hold this object's only references to these values.
	// All four zh fields read null from then on, so callers must go through texts, paused,
	// pressKey and empty.
	zhTutorialTexts = null;
	zhPressAnyKey = null ;
	zhEmptyText = null;
	zhPausedText = null;
    }

}
