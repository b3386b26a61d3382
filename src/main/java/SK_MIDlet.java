/*
 * Starts the game: the first constructed MIDlet stores itself in instance, creates the shared
 * GameCanvas and makes it the current display, and shutdown later destroys and releases that
 * instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SK_MIDlet extends MIDlet
{
    /****************************************************/
    //实体字段
    /****************************************************/	
	public static SK_MIDlet instance;
	public static GameCanvas	helper;
	public static  GameCanvas canvas;


    /**
     * Needs instance set; it is cleared at the end, so a second call would throw.
     */
    public static void shutdown()
    {
        instance.destroyApp(false);
        instance.notifyDestroyed();
        instance = null;
    }
	public SK_MIDlet(){
		if( instance == null ){
			instance = this;
			canvas = new GameCanvas();
			Display.getDisplay( instance )
			.setCurrent(canvas);
		}
	}
    protected void startApp(){
	}

    protected void pauseApp(){
	}
    protected void destroyApp(boolean unconditional){
	}

}
