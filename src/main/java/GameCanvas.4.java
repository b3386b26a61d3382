import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class GameCanvas extends FullCanvas implements Runnable
{
	private int tick;
	private Image[] backgrounds;
	private int effectTimer;
	private int stepSmall = 2;
	private int stepMedium = 4;
	private int stepLarge = 6;
	private int[][] pathPoints = { { 20, 20 }, { -30, 100 }, { -30, 200 }, { 20, 250 }, { 130, 250 }, { 180, 200 }, { 180, 100 }, { 130, 20 } };
	private int[][] frameSizes = { { 11, 46 }, { 21, 50 }, { 13, 58 }, { 17, 68 }, { 9, 52 }, { 25, 24 }, { 12, 51 }, { 21, 31 }, { 22, 58 },
			{ 11, 48 }, { 9, 35 } };
	private int cursorX;
	private int cursorY;
	private int cursorStep;
	private static byte modeFlag;
	private Image[] imgActionExt;
	private static int zeroCount = 0;
	static byte[] keys = new byte[19];
	private int adjust3;
	public static God[] gods;
	private int winner;
	public static byte godSelect = -1;
	private int godQty;
	private GameSound gameSound;
	private static int errCode;
	private int playerFrame;
	private String errorInfo;
	private int gamePrice;
	private int scoring;
	private boolean lowCreditOnly;
	private byte anim;
	private boolean gameFlag;
	private boolean fadeOutActive;
	private static int lastState;
	private boolean createMidletMsg;
	private String msgTxt;
	private String sendMsgTo;
	private String msgTxt2;
	private String msgTxt1;
	private static String[] pageStrs;
	private InputHandler ascii;
	private InputHandler sel;
	private InputHandler bottomPanel;
	private byte adjustA;
	private byte next;
	private byte activePlayer;
	private byte[] dir;
	private int[] gameLevel;
	private int[] gameAdjust;
	private CardData[] data;
	private CardData[] ranks;
	private boolean popupMsg;
	private String erroMsg;
	private int gainA;
	private int gainB;
	private int gainC;
	private boolean paidFlag;
	private int frame;
	private boolean logoActive;
	private static RecordStore rs;
	private static int rsItemID;
	private int retid;
	private MessageConnection conn;
	private String connInfo;
	private boolean bLogo;
	private boolean acceptRawKey;
	private byte bet;
	private int time4;
	private boolean player1;
	private Image gotLogo;
	private long frameStart;
	private long frameElapsed;
	private long frameDelay;
	private int running;
	private int nextState;
	public int time5;
	private static int distMax;
	private int adjust2;

    /**
     * Writes the serialized state to the store named by erroMsg. It adds a record when the store
     * does not hold exactly one record, and otherwise overwrites record ID 1. On any failure the
     * state is simply not saved and the store is closed if it was opened.
     */
    private void saveGame()
    {
        RecordStore record_store = null;
        try
        {
            record_store = RecordStore.openRecordStore(erroMsg, true);
			// A store with zero records gets its first record here. Overwriting ID 1 in the other
			// branch only works if that first record was given ID 1.
			if(record_store.getNumRecords() != 1)
			{
				byte[] abyte0= serialize();
				record_store.addRecord(abyte0, 0, abyte0.length);
			}
			else
			{
				byte[] abyte1= serialize();
				record_store.setRecord(1, abyte1, 0, abyte1.length);
			}
			record_store.closeRecordStore();
		}
        catch(Exception exception)
        {
            try
            {
                if (record_store != null)
                {
					record_store.closeRecordStore();
				}
            }
            catch(Exception exception1) {}
		}
	}

    /**
     * Reads fields in exactly the order serialize() writes them: two bytes, then order, count and
     * enabled for every data entry, then order for every rank, then popupMsg. data and ranks must
     * already hold arrays of the same lengths used when saving, or the reads shift and fail with
     * EOF.
     */
    private void loadGame(byte[] data)
		throws IOException
    {
		ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
		DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
		
		this.adjustA=datainputstream.readByte();
		this.next=datainputstream.readByte();
		
		for(int i = 0; i < this.data.length; i++)
		{
			this.data[i].order = datainputstream.readInt();
		}

		for(int j = 0; j < this.data.length; j++)
		{
			this.data[j].count = datainputstream.readInt();
		}

		for(int k = 0; k < this.data.length; k++)
		{
			this.data[k].enabled = datainputstream.readBoolean();
		}

		for(int l = 0; l < this.ranks.length; l++)
		{
			this.ranks[l].order = datainputstream.readInt();
		}

		this.popupMsg = datainputstream.readBoolean();
	}

    /**
     * Byte layout: adjustA, next, then data.length ints of order, then data.length ints of count,
     * then data.length booleans, then ranks.length ints, then popupMsg. With 10 data entries and
     * 11 ranks that is 2 + 40 + 40 + 10 + 44 + 1 = 137 bytes. Any change here must be mirrored in
     * loadGame().
     */
    private byte[] serialize()
		throws IOException
    {
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);

		dataoutputstream.writeByte(this.adjustA);
		dataoutputstream.writeByte(this.next);
		
		for(int i = 0; i < data.length; i++)
		{
			dataoutputstream.writeInt(data[i].order);
		}

		for(int j = 0; j < data.length; j++)
		{
			dataoutputstream.writeInt(data[j].count);
		}

		for(int k = 0; k < data.length; k++)
		{
			dataoutputstream.writeBoolean(data[k].enabled);
		}

		for(int l = 0; l < ranks.length; l++)
		{
			dataoutputstream.writeInt(ranks[l].order);
		}

		dataoutputstream.writeBoolean(popupMsg);

		return bytearrayoutputstream.toByteArray();
	}

    /**
     * Drops the whole store, then writes a fresh record holding reset header values and the
     * current card arrays. A failed delete is ignored, so the save that follows overwrites the old
     * record instead.
     */
    private void erase()
    {
		try 
		{
			RecordStore.deleteRecordStore(erroMsg);
    	} 
		catch (Exception exception) 
		{
		}
		this.adjustA = 0;
		this.next = -1;
		this.popupMsg = false;
		saveGame();
	}

    /**
     * Both arrays are nulled just above, so both are always rebuilt with default entries. Every
     * index i starts as CardData(i, true) before the first save.
     */
    private void init()
    {
		acceptRawKey = false;
		gameFlag = false;
		adjustA = 0;
		next = -1;
		data = null;
		ranks = null;
		
		if(this.data == null)
		{
			this.data = new CardData[10];
			for(int i = 0; i < 10; i++)
			{
				this.data[i] = new CardData(i, true);
			}
		}

		if(this.ranks == null)
		{
			this.ranks = new CardData[11];
			for(int j = 0; j < 11; j++)
			{
				this.ranks[j] = new CardData(j, true);
			}
		}
		saveGame();
	}

    /**
     * Settles one round among three seats (A, B, C) and sets the score change for each. The seat
     * matching godSelect stakes double. When it wins it gains twice the stake and the other two
     * each lose one stake, so the three gains always sum to zero. Example: gamePrice 10, power 2,
     * godQty 1 gives a stake of 20. If seat 0 wins, gainA = 40 and gainB = gainC = -20.
     */
    private void movePlayer()
    {
		// The outcome depends only on whether the winner is the selected seat. The count change
		// for the active player is applied only while scoring is non-zero.
		if(winner == godSelect)
        {
			if(godSelect == 0)
			{
				if(scoring != 0)
				{
					data[activePlayer].count += 2 * gods[godSelect].power;
				}
				saveGame();
				// The shift binds looser than the multiplication, so the whole product is doubled:
				// (gamePrice * power * godQty) * 2.
				gainA = gamePrice * gods[godSelect].power * godQty << 1;
				gainB = -gamePrice * gods[godSelect].power * godQty;
				gainC = -gamePrice * gods[godSelect].power * godQty;
			} 
			else if(godSelect == 1)
			{
				if(scoring != 0)
				{
					data[activePlayer].count--;
					// Counts are clamped at zero after any decrease, so a loss never leaves a
					// negative count.
					if (data[activePlayer].count < 0)
					{
						data[activePlayer].count = 0;
					}
				}
				gainA = -gamePrice * gods[godSelect].power * godQty;
				gainB = gamePrice * gods[godSelect].power * godQty << 1;
				gainC = -gamePrice * gods[godSelect].power * godQty;
			} 
			else
			{
				if(scoring != 0)
				{
					data[activePlayer].count += gods[godSelect].power;
				}
				gainA = -gamePrice * gods[godSelect].power * godQty;
				gainB = -gamePrice * gods[godSelect].power * godQty;
				gainC = gamePrice * gods[godSelect].power * godQty << 1;
			}
        } 
		else if(godSelect == 0)
		{
			if(scoring != 0)
			{
				data[activePlayer].count -= 2 * gods[godSelect].power;
				if (data[activePlayer].count < 0)
				{
					data[activePlayer].count = 0;
				}
			}
			gainA = -gamePrice * gods[godSelect].power * godQty << 1;
			gainB = gamePrice * gods[godSelect].power * godQty;
			gainC = gamePrice * gods[godSelect].power * godQty;
		} 
		else if(godSelect == 1)
		{
			if(scoring != 0)
			{
				data[activePlayer].count++;
			}
			gainA = gamePrice * gods[godSelect].power * godQty;
			gainB = -gamePrice * gods[godSelect].power * godQty << 1;
			gainC = gamePrice * gods[godSelect].power * godQty;
		} 
		else
		{
			if(scoring != 0)
			{
				data[activePlayer].count -= gods[godSelect].power;
				if (data[activePlayer].count < 0)
				{
					data[activePlayer].count = 0;
				}
			}
			gainA = gamePrice * gods[godSelect].power * godQty;
			gainB = gamePrice * gods[godSelect].power * godQty;
			gainC = -gamePrice * gods[godSelect].power * godQty << 1;
		}
        // The animation reflects only seat A's result. A gain of exactly zero counts as a loss.
        if(gainA > 0)
        {
			anim = 14;
        }
        else
        {
			anim = 15;
        }
		time5 = 10;
	}

    /**
     * Returns the given image untouched when it is non-null. Otherwise it loads "/<s>.png" and
     * returns null if loading fails, so callers must handle null.
     */
    private static Image getCachedImage(Image image, String s)
    {
        if(image != null)
        {
			return image;
        }
        try
        {
            return Image.createImage((new StringBuffer()).append("/").append(s).append(".png").toString());
        }
        catch(Exception exception)
        {
			return null;
        }
    }

    /**
     * Main loop: it handles keys for the current state, paints when visible, then sleeps the rest
     * of frameDelay. It ends when running becomes 0, then stops sound and shuts the MIDlet down.
     */
    public final void run()
    {
        while(running != 0)
        {
			frameStart = System.currentTimeMillis();
            // Each payment screen ignores input while paidFlag is set, which blocks a second
            // confirm while a send is in progress. Every path after a send clears paidFlag again.
            if(nextState == 65 && !paidFlag)
            {
                if(keys[15] == 1)
                {
                    clearKeys();
					paidFlag = true;
					nextState = 72;
                } 
				else if(keys[16] == 1)
                {
                    clearKeys();
					adjust3 = 0;
					nextState = 3;
					goTo(0, true);
                } 
				else if(keys[0] == 1)
                {
                    // The scroll offset steps by 20 and stays between -200 and 0.
                    if(adjust2 < 0)
                    {
						adjust2 += 20;
                    }
                } 
				else if(keys[1] == 1 && adjust2 > -200)
                {
					adjust2 -= 20;
                }
            }
            // payment confirmation screen; lastState tells which purchase is pending
            if(nextState == 69 && !paidFlag)
            {
                if(keys[0] == 1)
                {
                    if(adjust2 < 0)
                    {
						adjust2 += 20;
                    }
                } 
				else if(keys[1] == 1 && adjust2 > -200)
				{
					adjust2 -= 20;
                }
                if(lastState == 65)
                {
                    if(keys[15] == 1)
                    {
                        clearKeys();
						paidFlag = true;
						// A purchase counts only if the send succeeded, exactly one segment went
						// out (retid 1024 = 1 << 10), and the connection string contains '@'. On
						// success the state returns to the originating screen; any failure leads
						// to state 71.
						if(sendMsg(msgTxt1, msgTxt2) && retid == 1024 && checkConnectionInfo(connInfo))
						{
							retid = 0;
							connInfo = "";
							paidFlag = false;
							nextState = 65;
						} 
						else
						{
							paidFlag = false;
							nextState = 71;
						}
                    } 
					else if(keys[16] == 1)
                    {
                        clearKeys();
						adjust3 = 0;
						nextState = 3;
						goTo(0, true);
                    }
                } 
				else if(lastState == 66)
                {
                    if(keys[15] == 1)
                    {
                        clearKeys();
						paidFlag = true;
						if(sendMsg(msgTxt1, msgTxt2) && retid == 1024 && checkConnectionInfo(connInfo))
                        {
							retid = 0;
							connInfo = "";
							paidFlag = false;
							nextState = 66;
                        } 
						else
                        {
							paidFlag = false;
							nextState = 71;
                        }
                    } 
					else if(keys[16] == 1)
                    {
                        clearKeys();
						nextState = 88;
                    }
                } 
				else if(lastState == 67)
                {
                    if(keys[15] == 1)
                    {
                        clearKeys();
						paidFlag = true;
						if(sendMsg(msgTxt1, msgTxt2) && retid == 1024 && checkConnectionInfo(connInfo))
                        {
							retid = 0;
							connInfo = "";
							paidFlag = false;
							nextState = 67;
                        } 
						else
                        {
							paidFlag = false;
							nextState = 71;
                        }
                    } 
					else if(keys[16] == 1)
                    {
                        clearKeys();
						leavePayment();
                    }
                } 
				else if(lastState == 68)
                {
                    if(keys[15] == 1)
                    {
                        clearKeys();
						paidFlag = true;
						if(sendMsg(msgTxt1, msgTxt2) && retid == 1024 && checkConnectionInfo(connInfo))
                        {
							retid = 0;
							connInfo = "";
							paidFlag = false;
							nextState = 68;
                        } 
						else
                        {
							paidFlag = false;
							nextState = 71;
                        }
                    } 
					else if(keys[16] == 1)
                    {
                        clearKeys();
						adjust3 = 0;
						nextState = 3;
						goTo(0, true);
                    }
                }
            }
            if(nextState == 66 && !paidFlag)
            {
                if(keys[15] == 1)
                {
                    clearKeys();
					paidFlag = true;
					// Sending resumes from sentCount, so a purchase interrupted earlier continues
					// where it stopped. markSent() returning true means the required number has
					// been reached. Without createMidletMsg only one message is sent per confirm
					// press.
					for(int k = ascii.sentCount; k < ascii.needCount; k++)
                    {
						if(sendMsg(sendMsgTo, msgTxt) && retid == 1024 && checkConnectionInfo(connInfo))
                        {
							retid = 0;
							connInfo = "";
							paidFlag = false;
							if(ascii.markSent())
							{
								nextState = 70;
							}
							else if(!createMidletMsg)
							{
								break;
							}
                        } 
						else
                        {
							paidFlag = false;
							nextState = 71;
                        }
                    }
                } 
				else if(keys[16] == 1)
                {
                    clearKeys();
					nextState = 88;
                } 
				else if(keys[0] == 1)
                {
                    if(adjust2 < 0)
                    {
						adjust2 += 20;
                    }
                } 
				else if(keys[1] == 1 && adjust2 > -200)
                {
					adjust2 -= 20;
                }
            }
            if(nextState == 67 && !paidFlag)
            {
                if(keys[15] == 1)
                {
                    clearKeys();
					paidFlag = true;
					for(int l = sel.sentCount; l < sel.needCount; l++)
                    {
						if(sendMsg(sendMsgTo, msgTxt) && retid == 1024 && checkConnectionInfo(connInfo))
                        {
							retid = 0;
							connInfo = "";
							paidFlag = false;
							if(sel.markSent())
							{
								// purchase complete: reset the stored send counter and grant the bonus
								sel.sentCount = 0;
								try
								{
									RecordStore.deleteRecordStore(sel.storeName);
								}
								catch(RecordStoreException recordstoreexception) { }
								try
								{
									RecordStore recordstore = RecordStore.openRecordStore(sel.storeName, true);
									byte abyte1[] = new byte[1];
									abyte1[0] = sel.sentCount;
									recordstore.addRecord(abyte1, 0, abyte1.length);
									recordstore.closeRecordStore();
								}
								catch(RecordStoreException recordstoreexception) { }
								// Grants the bonus by adding 100 to the order of the current card,
								// then persists it immediately.
								data[next].order = data[next].order + 100;
								saveGame();
								nextState = 70;
							}
							else if(!createMidletMsg)
							{
								break;
							}
                        } 
						else
                        {
							paidFlag = false;
							nextState = 71;
                        }
                    }
                } 
				else if(keys[16] == 1)
                {
                    clearKeys();
					leavePayment();
                } 
				else if(keys[0] == 1)
                {
                    if(adjust2 < 0)
                    {
						adjust2 += 20;
                    }
                } 
				else if(keys[1] == 1 && adjust2 > -200)
                {
					adjust2 -= 20;
                }
            }
            if(nextState == 68 && !paidFlag)
            {
                if(keys[15] == 1)
                {
                    clearKeys();
					paidFlag = true;
					for(int i1 = bottomPanel.sentCount; i1 < bottomPanel.needCount; i1++)
                    {
						if(sendMsg(sendMsgTo, msgTxt) && retid == 1024 && checkConnectionInfo(connInfo))
                        {
							retid = 0;
							connInfo = "";
							paidFlag = false;
							if(bottomPanel.markSent())
							{
								nextState = 70;
							}
							else if(!createMidletMsg)
							{
								break;
							}
                        } 
						else
                        {
							paidFlag = false;
							nextState = 71;
                        }
                    }
                } 
				else if(keys[16] == 1)
                {
                    clearKeys();
					adjust3 = 0;
					nextState = 3;
					goTo(0, true);
                } 
				else if(keys[0] == 1)
                {
                    if(adjust2 < 0)
                    {
						adjust2 += 20;
                    }
                } 
				else if(keys[1] == 1 && adjust2 > -200)
                {
					adjust2 -= 20;
                }
            }
            if(nextState == 154 && !paidFlag)
            {
                if(keys[16] >= 1)
                {
					fadeOutActive = false;
					fadeOutActive = false;
                    try
                    {
                        ((MIDlet)SK_MIDlet.instance).platformRequest(errorInfo);
                    }
                    catch(Exception exception1) { }
					running = 0;
                }
                if(keys[15] >= 1)
                {
					gotLogo = null;
					nextState = 2;
					logoActive = false;
                    clearKeys();
                }
            }
            if(nextState == 151 && !paidFlag)
            {
                if(keys[15] >= 1)
                {
					gotLogo = null;
					nextState = 2;
					logoActive = false;
                    clearKeys();
                }
                if(keys[16] >= 1)
                {
					nextState = 150;
                }
				clearKeys();
            }
            if(nextState == 150 && !paidFlag)
            {
                if(keys[15] >= 1)
                {
					fadeOutActive = false;
					fadeOutActive = false;
                    try
                    {
                        ((MIDlet)SK_MIDlet.instance).platformRequest(errorInfo);
                    }
                    catch(Exception exception2) { }
					running = 0;
                }
                if(keys[16] >= 1)
                {
					running = 0;
					clearKeys();
                }
            }
            if(isShown())
            {
				beforePaint();
				repaint();
				serviceRepaints();
				frame++;
            }
            try
            {
				frameElapsed = System.currentTimeMillis() - frameStart;
                // A negative elapsed time, for example after a clock change, skips the sleep
                // instead of passing a huge or negative delay.
                if(frameElapsed >= 0L && frameElapsed < frameDelay)
                {
					Thread.sleep(frameDelay - frameElapsed);
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        if(gameSound != null)
        {
			gameSound.stopAll();
			gameSound = null;
        }
        SK_MIDlet.shutdown();
    }
	
	// splits text into lines no wider than the given width, breaking at '\n'
	private static String[] getImageString(String s, int i, Font font, char c)
    {
		distMax = 0;
		errCode = 0;
        Vector vector = new Vector();
        int j = 0;
        int k = s.length();
        while(j < k) 
		{
			errCode++;
            if(s.charAt(j) == '\n')
            {
                vector.addElement("");
                j++;
                continue;
            }
            boolean flag = false;
            for(int i1 = 1; j + i1 < k; i1++)
            {
                if(s.charAt(j + i1) == '\n')
                {
                    vector.addElement(s.substring(j, j + i1));
                    j += i1 + 1;
                    flag = true;
                    break;
                }
                // Measures characters j through j + i1 inclusive. If that exceeds the width, the
                // line ends before character j + i1.
                if(font.charsWidth(s.toCharArray(), j, i1 + 1) > i)
                {
                    vector.addElement(s.substring(j, j + i1));
					j += i1;
                    flag = true;
                    break;
                }
            }
            if(!flag)
            {
                vector.addElement(s.substring(j));
                break;
            }
        }
        
        String as[] = new String[vector.size()];
        for(int j1 = 0; j1 < as.length; j1++)
        {
            as[j1] = (String)vector.elementAt(j1);
        }

        return as;
    }

    /**
     * Makes sure the "TLJMoney" store holds a record, adding four zero bytes when it is empty.
     * rsItemID is taken as the next record ID minus one, which is the last record only if no
     * records were added after it.
     */
    private static void initRecord()
    {
        String s = "TLJMoney";
        byte abyte0[] = new byte[4];
        for(int i = 0; i < 4; i++)
        {
			abyte0[i] = 0;
        }
        try
        {
            rs = RecordStore.openRecordStore(s, true);
            rsItemID = rs.getNextRecordID();
            if(rsItemID > 0)
            {
				rsItemID--;
            }
            if(rs.getNumRecords() == 0)
            {
                rsItemID = rs.addRecord(abyte0, 0, abyte0.length);
            } 
			else
            {
                byte abyte2[] = rs.getRecord(rsItemID);
                ByteArrayInputStream bytearrayinputstream1 = new ByteArrayInputStream(abyte2);
                DataInputStream datainputstream1 = new DataInputStream(bytearrayinputstream1);
                // The value is read only to check that the record holds at least an int; it is
                // then discarded.
                datainputstream1.readInt();
                datainputstream1.close();
                bytearrayinputstream1.close();
            }
            rs.closeRecordStore();
        }
        catch(Exception exception)
        {
            try
            {
                rs.closeRecordStore();
            }
            catch(Exception exception3) { }
        }
    }

    // a sent message's connection string containing '@' counts as delivered
    private boolean checkConnectionInfo(String s)
    {
        char ca[] = new char[s.length()];
        for(int x = 0; x < connInfo.length(); x++)
        {
			ca[x] = s.charAt(x);
            if(ca[x] == '@')
            {
				return true;
            }
        }

        return false;
    }

    private boolean sendMsg(String s, String s1)
    {
		fadeOutActive = false;
		conn = null;
		boolean flag = true;
		try
        {
            String s2 = (new StringBuffer()).append("sms://").append(s).toString();
			conn = (MessageConnection)Connector.open(s2);
			Object ts = (TextMessage)conn.newMessage("text");
			((TextMessage)ts).setAddress(s2);
			((TextMessage)ts).setPayloadText(s1);
			conn.send((Message) ts);
			retid = conn.numberOfSegments((Message) ts);
			if(retid > 0)
			{
				retid = retid << 10;
			}
			connInfo = conn.toString();
		}
        catch(Throwable throwable) {
            flag = false;
		}

        if(conn != null)
		{
            try
            {
				conn.close();
				return flag;
            }
            catch(Exception exception1){
				return false;
			}
		}
        return false;
    }

    /**
     * Left and right cycle bet through 0..9 with wraparound and reload the matching player image.
     * Confirm either opens the ascii purchase screen or starts a round with next = bet.
     */
    private void keyActions()
    {
        if(keys[3] == 1)
        {
            clearKeys();
            if(bet >= 9)
            {
				bet = 0;
            } 
			else
            {
				bet++;
            }
			playerFrame = 0;
			imgActionExt[0] = null;
			imgActionExt[0] = getImage((new StringBuffer()).append("/player_").append(bet).append(".png").toString());
			return;
        } 
		if(keys[2] == 1)
        {
            clearKeys();
            if(bet <= 0)
            {
				bet = 9;
            } 
			else
            {
				bet--;
            }
			playerFrame = 0;
			imgActionExt[0] = null;
			imgActionExt[0] = getImage((new StringBuffer()).append("/player_").append(bet).append(".png").toString());
			return;
        } 
		if(keys[15] != 1 && keys[4] != 1)
        {
            if(keys[16] == 1)
            {
                clearKeys();
				bLogo = true;
				goTo(0, true);
            }
            return;
        }
        clearKeys();
        // Bets 0 and 1 never need the ascii purchase. Higher bets require it unless it is already
        // done or lowCreditOnly is set.
        if(!ascii.isDone() && bet > 1 && !lowCreditOnly)
        {
			adjust2 = 0;
			lastState = 66;
			pageStrs = ascii.texts;
			goTo(66, true);
            return;
        }
        player1 = false;
		time4 = 0;
		next = bet;
		bet = 0;
		randGodSelect();
		// The selected card is set to order 50 before the nine cards listed in dir are reloaded
		// from the level tables. If dir contains next, its value is overwritten.
		data[next].order = 50;
        for(int i = 0; i < 9; i++)
        {
			data[dir[i]].order = gameLevel[i];
			data[dir[i]].count = gameAdjust[i];
        }
        saveGame();
        goTo(0, true);
    }

    private void toMenu()
    {
		nextState = 55;
		goTo(0, true);
		gameSound.stopAll();
    }
	
}
