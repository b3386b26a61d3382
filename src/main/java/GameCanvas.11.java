import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas
  implements Runnable
{
  private int animFrame3;
  private MidiPlayer bgmPlayer;
  private static int tickCount = 0;
  static Font textFont;
  private int playerSeat;
  private boolean locked;
  private boolean fullBackground;
  private int bonusScore;
  private int playerMana;
  private int nextState;
  private int offsetY;
  private int timer;
  private Image[][] cardFrames;
  private Image[] backgrounds;
  private int cursorX;
  private int dealCount;
  private int rowCount;
  private int bobOffset;
  private int cardIndex;
  private int cursor;
  private int cursorY;
  private int frameCount;
  private InputHandler input;
  private Image bulletImage;
  private Image checkImage;
  private Image listImage;
  private Image cloudImage;
  private Image okImage;
  private Image backImage;
  private Image labelTop;
  private Image labelBottom;
  private Image boxImage;
  private String[] labels;
  private Image cursorImage;
  private Image doorImage;
  private Image[] iconImages;
  private Image[] bombImages;
  private Image[] playerImages;
  private Image[] cardImages2;
  private boolean canFinish;
  private int fontSize;
  private String[] helpLines2;
  private Image[] cachedImages;
  private CardData[] bankAccounts;
  private int scrollOffset2;
  private int bgIndex;
  private int animFrame2;
  private Image bottomBar;
  private String[] helpLines;
  private boolean busted;
  private String[] hintLines;
  private boolean canJump;
  private boolean endingActive;
  private boolean isSelected;
  private boolean isBlinking;
  private static byte mode;
  private byte betLevel;
  private boolean backConfirmed;
  private boolean exitPending;
  private Image exitLogo;
  private Image[] enemyImages;
  private static Image backgroundImage;
  static byte[] keyStates = new byte[19];
  private byte[] seatOrder;
  private static int dialogCode;
  private static String[] dialogText;
  private static int backdropId;
  private int columnCount = 2;
  private int fireDelay = 4;
  private int maxItems = 6;
  private int[][] spawnPoints = {
    { 20, 20 }, { -30, 100 }, { -30, 200 }, { 20, 250 }, 
    { 130, 250 }, { 180, 200 }, { 180, 100 }, { 130, 20 }
   };

  private int[][] sizeTable = {
    { 11, 46 }, { 21, 50 }, { 13, 58 }, { 17, 68 }, 
    { 9, 52 }, { 25, 24 }, { 12, 51 }, { 21, 31 }, 
    { 22, 58 }, { 11, 48 }, { 9, 35 }
   };

  private boolean endingShown;
  private boolean dirty;
  public int actionCode;
  private boolean flyingActive;
  private static boolean dirty2;
  public static int frameSkip;
  private int introStep;

  public static boolean soundEnabled;
  // loading progress, 0..20 steps of 5 percent
  private int loadProgress;

  /**
   * Draws the screen for the current nextState and, in most states, also reads keyStates and
   * changes state, so each frame both paints and steps the state machine. All layout assumes a
   * 320x240 screen.
   */
  protected final void paint(Graphics g)
  {
    g.setFont(textFont);
    stateSwitch: switch (nextState)
    {
    default:
      break;
    case 0:
      this.exitPending = true;
      int progress = this.loadProgress;
      g.setColor(254, 196, 0);
      g.fillRect(0, 0, 320, 240);
      g.drawImage(this.cardImages2[0], 0, 0, 20);
      // Above 20 only the backdrop and the first image are drawn, with no bar or number.
      if (this.loadProgress <= 20)
      {
        // The bar image is clipped to a width proportional to progress. For example, progress 10
        // reveals 10*320/20 = 160 pixels, half the bar. The clip is reset at once so later drawing
        // is not cut off.
        g.setClip(0, 0, this.loadProgress * 320 / 20, 240);
        g.drawImage(this.cardImages2[1], 0, 175, 20);
        int barTop = 240 - this.cardImages2[1].getHeight() - 20;
        g.setClip(0, 0, 320, 240);
        if (this.doorImage == null)
          this.doorImage = loadImage2("/sz1.png");

        // loadProgress runs 0..20 and is shown as a percentage in steps of 5. The x position
        // shifts with the digit count so the number stays roughly centred: 100 starts at 142, one
        // digit (0 or 5) at 155, two digits at 150. For example, progress 7 gives 35, drawn at
        // 150.
        if (progress * 5 == 100)
          drawNumber(g, progress * 5, this.doorImage, 142, barTop - 22);
        else if (progress * 5 < 10)
          drawNumber(g, progress * 5, this.doorImage, 155, barTop - 22);
        else
          drawNumber(g, progress * 5, this.doorImage, 150, barTop - 22);

        // Glyph 10 of the same digit strip is drawn just right of the number, at x 170.
        drawGlyph(g, 10, this.doorImage, 170, barTop - 22);
      }
      return;
    case 4:
      return;
    case 70:
      this.exitPending = true;
      // The screen that raised the dialog is redrawn first, chosen by dialogCode, so the message
      // box sits on top of it.
      switch (dialogCode)
      {
      case 65:
        drawTable(g);
        break;
      case 66:
        drawSelectScreen(g);
        break;
      case 67:
        drawTable(g);
        break;
      case 68:
        drawTable(g);
        break;
      }
      ScreenBuffer.drawBuffer(g, backdropId, 0, 30, 320, 180);
      g.setClip(0, 0, 320, 240);
      g.setColor(16777215);
      g.drawString("发送成功", 160, 111, 17);
      g.drawString("确定", 320, 210, 40);
      // Only keyStates[16], the key for the right-hand label, closes this notice. Until it is
      // pressed, nothing changes and paint returns.
      if (keyStates[16] < 1)
        return;
      clearKeys();
      // Each dialogCode leads to a different follow-up: 65 and 68 go back to state 3, 66 to state
      // 88, and 67 calls commitPage().
      switch (dialogCode)
      {
      case 65:
        this.animFrame3 = 0;
        this.nextState = 3;
        this.actionCode = 16;
        break;
      case 66:
        this.nextState = 88;
        break;
      case 67:
        commitPage();
        break;
      case 68:
        this.animFrame3 = 0;
        this.nextState = 3;
        this.actionCode = 16;
      }

      break;
    case 71:
      this.exitPending = true;
      switch (dialogCode)
      {
      case 65:
        drawTable(g);
        break;
      case 66:
        drawSelectScreen(g);
        break;
      case 67:
        drawTable(g);
        break;
      case 68:
        drawTable(g);
        break;
      }
      ScreenBuffer.drawBuffer(g, backdropId, 0, 30, 320, 180);
      g.setClip(0, 0, 320, 240);
      g.setColor(16777215);
      g.drawString("发送失败", 160, 120 - this.fontSize, 17);
      g.drawString("是否重试", 160, 105 + this.fontSize + 3, 17);
      g.drawString("是", 0, 210, 36);
      g.drawString("否", 320, 210, 40);
      // keyStates[15] (left label, "yes") sets nextState back to the dialogCode value 65..68,
      // which shows that dialog again as a retry. keyStates[16] gives up and takes the same exit
      // the success dialog would.
      switch (dialogCode)
      {
      case 65:
        if (keyStates[15] >= 1)
        {
          clearKeys();
          this.nextState = 65;
        }
        else if (keyStates[16] >= 1)
        {
          this.animFrame3 = 0;
          clearKeys();
          // The music is stopped before loadStage(0, true) so it does not keep playing into the
          // reloaded stage.
          if (this.bgmPlayer != null)
            this.bgmPlayer.stop();

          this.nextState = 3;
          loadStage(0, true);
        }
        break;
      case 66:
        if (keyStates[15] >= 1)
        {
          clearKeys();
          this.nextState = 66;
        }
        else if (keyStates[16] >= 1)
        {
          clearKeys();
          this.nextState = 88;
        }
        break;
      case 67:
        if (keyStates[15] >= 1)
        {
          clearKeys();
          this.nextState = 67;
        }
        else if (keyStates[16] >= 1)
        {
          clearKeys();
          commitPage();
        }
        break;
      case 68:
        if (keyStates[15] >= 1)
        {
          clearKeys();
          this.nextState = 68;
        }
        else if (keyStates[16] >= 1)
        {
          this.animFrame3 = 0;
          clearKeys();
          if (this.bgmPlayer != null)
          {
            this.bgmPlayer.stop();
          }
          this.nextState = 3;
          loadStage(0, true);
        }break;
      }
      break;
    case 12:
      this.exitPending = true;
      g.setClip(0, 0, 320, 240);
      g.setColor(10079232);
      g.fillRect(0, 0, 320, 240);
      switch (this.introStep)
      {
      case 1:
        g.drawImage(this.enemyImages[0], 160, 120, 3);
        break;
      case 2:
        // In step 2 the image switches once tickCount reaches 25.
        if (tickCount < 25)
          g.drawImage(this.enemyImages[0], 160, 120, 3);
        else
          g.drawImage(this.enemyImages[1], 160, 120, 3);
      }

      // This draw runs after the introStep switch in every case. It covers whatever the switch
      // drew, using enemyImages[1] only when enemyImages[0] is null.
      if (this.enemyImages[0] == null)
        g.drawImage(this.enemyImages[1], 160, 120, 3);
      else
        g.drawImage(this.enemyImages[0], 160, 120, 3);
      break;
    case 89:
      drawCharacterScreen(g);
      break;
    case 88:
      drawSelectScreen(g);
      break;
    case 55:
      // dirty2 is static, so the music player is created once per run no matter how often this
      // screen is shown.
      if (!dirty2)
      {
        dirty2 = true;
        this.bgmPlayer = new MidiPlayer("/CG.mid");
      }
      g.setColor(1);
      g.fillRect(0, 0, 320, 240);
      g.setColor(16777215);
      g.drawString("是否开启声音？", 160, 113, 17);
      g.drawString("是", 0, 240, 36);
      g.drawString("否", 320, 240, 40);
      if (keyStates[15] >= 1)
      {
        clearKeys();
        soundEnabled = true;
        this.bgmPlayer.play();
        // The first pass through here (canJump false) sets canJump, saves state and loads images.
        // A later pass drops the cached images and moves to state 199. When canFinish is false,
        // both answers leave through exitToMenu().
        if (this.canFinish)
        {
          if (this.canJump)
          {
            this.cachedImages = null;
            this.nextState = 199;
          }
          else
          {
            this.canJump = true;
            saveState();
            loadImages();
          }
        }
        else
        {
          exitToMenu();
          return;
        }
      }
      else if (keyStates[16] >= 1)
      {
        clearKeys();
        soundEnabled = false;
        if (this.canFinish)
        {
          if (this.canJump)
          {
            this.cachedImages = null;
            this.nextState = 199;
          }
          else
          {
            this.canJump = true;
            saveState();
            loadImages();
          }
        }
        else
        {
          exitToMenu();
        }
      }
      break;
    case 99:
      this.exitPending = true;
      if (backgroundImage == null)
      {
        g.setColor(1);
        g.fillRect(0, 0, 320, 240);
      }
      else
      {
        g.drawImage(backgroundImage, 0, 0, 20);
      }
      g.setColor(16777215);
      if (soundEnabled)
      {
        drawOutlinedText(g, "声音开启", 160, 113, 1, -1, 17);
        drawOutlinedText(g, "关闭", 0, 240, 1, -1, 36);
      }
      else
      {
        drawOutlinedText(g, "声音关闭", 160, 113, 1, -1, 17);
        drawOutlinedText(g, "打开", 0, 240, 1, -1, 36);
      }
      drawOutlinedText(g, "返回", 320, 240, 1, -1, 40);
      // The left key toggles sound and pauses or resumes the music to match. Unlike screen 98,
      // this screen returns to state 3.
      if (keyStates[15] >= 1)
      {
        clearKeys();
        if (soundEnabled)
        {
          this.bgmPlayer.pause();
          soundEnabled = false;
        }
        else
        {
          this.bgmPlayer.play();
          soundEnabled = true;
        }
      }
      else if (keyStates[16] >= 1)
      {
        clearKeys();
        this.nextState = 3;
      }
      break;
    case 98:
      this.exitPending = true;
      g.drawImage(backgroundImage, 0, 0, 20);
      g.setColor(16777215);
      if (soundEnabled)
      {
        drawOutlinedText(g, "声音开启", 160, 113, 1, -1, 17);
        drawOutlinedText(g, "关闭", 0, 240, 1, -1, 36);
      }
      else
      {
        drawOutlinedText(g, "声音关闭", 160, 113, 1, -1, 17);
        drawOutlinedText(g, "打开", 0, 240, 1, -1, 36);
      }
      drawOutlinedText(g, "返回", 320, 240, 1, -1, 40);
      if (keyStates[15] >= 1)
      {
        clearKeys();
        if (soundEnabled)
        {
          this.bgmPlayer.pause();
          soundEnabled = false;
        }
        else
        {
          this.bgmPlayer.play();
          soundEnabled = true;
        }
      }
      else if (keyStates[16] >= 1)
      {
        clearKeys();
        // Screen 98 returns to state 2, unlike 99, which returns to state 3.
        this.nextState = 2;
      }
      break;
    case 150:
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      // Stage 2 resources are unloaded every frame this screen is shown, before the exit logo is
      // loaded.
      unloadStage(2);
      if (this.exitLogo == null)
      {
        try
        {
          // A failed load leaves exitLogo null, and the logo is then simply not drawn.
          this.exitLogo = Image.createImage("/logo/exit.png");
        }
        catch (Exception e)
        {
        }
      }
      if (this.exitLogo != null)
      {
        g.drawImage(this.exitLogo, 160, 240 - this.exitLogo.getHeight() >> 1, 17);
      }
      g.setColor(16777215);
      drawMenuText(g, 320, 240, wrapText("更多精彩游戏\n尽在游戏频道\nwap.gameportal.example", 300, textFont, '\n'));
      g.setColor(255, 0, 0);
      g.drawString("确定", 2, 235, 36);
      g.setColor(16777215);
      g.drawString("退出", 318, 235, 40);
      break;
    case 151:
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      g.setColor(16777215);
      g.drawString("是否退出？", 160, 120, 17);
      g.drawString("否", 0, 235, 36);
      g.setColor(255, 0, 0);
      g.drawString("是", 318, 235, 40);
      break;
    case 153:
      g.setColor(1);
      g.fillRect(0, 0, 320, 240);
      g.setColor(16777215);
      drawOutlinedText(g, "是否返回主菜单？", 160, 120, 1, -1, 17);
      drawOutlinedText(g, "是", 2, 238, 1, -1, 36);
      drawOutlinedText(g, "否", 318, 238, 1, -1, 40);
      // Input is only handled while backConfirmed is false. clearKeys() runs even when no key was
      // pressed, so held keys do not carry over to the next frame.
      if (!this.backConfirmed)
      {
        if (keyStates[16] >= 1)
        {
          this.nextState = 3;
          clearKeys();
        }
        if (keyStates[15] >= 1)
        {
          // Going back to the menu stops the music before state 7 and the stage reload.
          if (this.bgmPlayer != null)
            this.bgmPlayer.stop();

          this.nextState = 7;
          loadStage(0, true);
          clearKeys();
        }
        clearKeys();
        return;
      }
      break;
    case 154:
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      g.setColor(16777215);
      drawMenuText(g, 320, 240, wrapText("是否退出游戏\n并激活联网", 300, textFont, '\n'));
      g.setColor(16777215);
      g.drawString("否", 2, 235, 36);
      g.setColor(255, 0, 0);
      g.drawString("是", 318, 235, 40);
      return;
    case 199:
      if (backgroundImage == null)
        backgroundImage = loadImage2("/ti4.png");

      g.drawImage(backgroundImage, 0, 0, 20);
      drawOutlinedText(g, "是否观看精彩动画？", 160, 120, 1, -1, 17);
      drawOutlinedText(g, "是", 2, 238, 1, -1, 36);
      drawOutlinedText(g, "否", 318, 238, 1, -1, 40);
      return;
    case 104:
      if (backgroundImage == null)
      {
        g.setColor(1);
        g.fillRect(0, 0, 320, 240);
      }
      else
      {
        g.drawImage(backgroundImage, 0, 0, 20);
      }
      drawMenuLines(g, 320, 240, this.helpLines2);
      g.setClip(0, 0, 320, 240);
      if (this.backImage == null)
        this.backImage = loadImage2("/back.png");

      g.drawImage(this.backImage, 320, 240, 40);
      break;
    case 107:
      g.drawImage(backgroundImage, 0, 0, 20);
      drawMenuLines(g, 320, 240, this.helpLines);
      if (this.backImage == null)
        this.backImage = loadImage2("/back.png");

      g.drawImage(this.backImage, 320, 240, 40);
      break;
    case 119:
      g.drawImage(backgroundImage, 0, 0, 20);
      g.setColor(16777215);
      drawMenuLines(g, 320, 240, this.hintLines);
      g.drawString("访问", 0, 240, 36);
      g.drawString("退出", 320, 240, 40);
      break;
    case 72:
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      g.setColor(16777215);
      g.drawString("载入中，请稍后", 160, 120, 17);
      break;
    case 65:
      drawTable(g);
      drawHelpText(g, 0, 30, 320, 180, dialogText);
      break;
    case 66:
      drawSelectScreen(g);
      drawHelpText(g, 0, 30, 320, 180, dialogText);
      break;
    case 67:
      drawTable(g);
      drawHelpText(g, 0, 30, 320, 180, dialogText);
      break;
    case 68:
      drawTable(g);
      drawHelpText(g, 0, 30, 320, 180, dialogText);
      break;
    case 69:
      switch (dialogCode)
      {
      case 65:
        drawTable(g);
        break;
      case 66:
        drawSelectScreen(g);
        break;
      case 67:
        drawTable(g);
        break;
      case 68:
        drawTable(g);
      }

      drawHelpText(g, 0, 30, 320, 180, dialogText);
      break;
    case 77:
      drawTiledBackground(g);
      // Everything in this screen is placed relative to checkY, which is 222 minus the height of
      // checkImage.
      int checkY = 222 - this.checkImage.getHeight();
      g.drawImage(this.cloudImage, 160, 240 - this.bottomBar.getHeight(), 17);
      // The player image is nudged sideways for seatOrder values 6 and 5. All other values draw it
      // at x 80.
      if (this.seatOrder[this.playerSeat] == 6)
      {
        g.drawImage(this.playerImages[0], 90, checkY - this.playerImages[0].getHeight() + 5, 17);
      }
      else if (this.seatOrder[this.playerSeat] == 5)
      {
        g.drawImage(this.playerImages[0], 100, checkY - this.playerImages[0].getHeight() + 5, 17);
      }
      else
      {
        g.drawImage(this.playerImages[0], 80, checkY - this.playerImages[0].getHeight() + 5, 17);
      }
      // This centres the five top slots and the four bottom slots. For example, with 40-pixel
      // icons the top row starts at (320-(12+200))/2-4 = 50 and the bottom row at (320-(9+160))/2
      // = 75.
      int topRowX = (320 - (12 + 5 * this.bombImages[0].getWidth())) / 2 - 4;
      int bottomRowX = (320 - (9 + this.bombImages[0].getWidth() * 4)) / 2;
      int slotWidth = 3 + this.bombImages[0].getWidth();
      for (int slot = 0; slot < 9; slot++)
      {
        if (slot < 5)
        {
          // seatOrder maps slot position to image index. Slots up to bgIndex inclusive show
          // iconImages and the rest show bombImages. When bgIndex is 0, every slot shows
          // bombImages.
          if ((this.bgIndex > 0) && (slot < this.bgIndex + 1))
            g.drawImage(this.iconImages[this.seatOrder[slot]], topRowX + slot * (slotWidth + 3), 0, 20);
          else
            g.drawImage(this.bombImages[this.seatOrder[slot]], topRowX + slot * (slotWidth + 3), 0, 20);

        }
        else if ((this.bgIndex > 0) && (slot < this.bgIndex + 1))
          g.drawImage(this.iconImages[this.seatOrder[slot]], bottomRowX + (slot - 5) * (slotWidth + 3), this.bombImages[0].getHeight() + 5, 20);
        else
          g.drawImage(this.bombImages[this.seatOrder[slot]], bottomRowX + (slot - 5) * (slotWidth + 3), this.bombImages[0].getHeight() + 5, 20);

      }

      // The cursor is drawn offset 20 pixels right of and below the selected slot, on the row that
      // slot belongs to.
      if (this.playerSeat < 5)
        g.drawImage(this.cursorImage, topRowX + this.playerSeat * (slotWidth + 3) + 20, 20, 20);
      else
        g.drawImage(this.cursorImage, bottomRowX + (this.playerSeat - 5) * (slotWidth + 3) + 20, this.bombImages[0].getHeight() + 5 + 20, 20);

      g.drawImage(this.labelTop, 160, 78, 20);
      g.drawImage(this.labelBottom, 160, 88 + this.labelTop.getHeight() + 13, 20);
      // Details are shown only for a revealed seat, using the same reveal rule as the slots.
      // Hidden seats show boxImage placeholders instead.
      if ((this.bgIndex > 0) && (this.playerSeat < this.bgIndex + 1))
      {
        drawNumber(g, this.bankAccounts[this.seatOrder[this.playerSeat]].order, this.doorImage, 160, 83 + this.labelTop.getHeight());
        // Counts above 999 are displayed as 1000.
        if (this.bankAccounts[this.seatOrder[this.playerSeat]].count > 999)
          drawScore(g, 1000, 160, 93 + this.labelTop.getHeight() + 13 + this.labelBottom.getHeight());
        else
          drawScore(g, this.bankAccounts[this.seatOrder[this.playerSeat]].count, 160, 93 + this.labelTop.getHeight() + 13 + this.labelBottom.getHeight());

      }
      else
      {
        g.drawImage(this.boxImage, 160, 83 + this.labelTop.getHeight(), 20);
        g.drawImage(this.boxImage, 160, 93 + this.labelTop.getHeight() + 13 + this.labelBottom.getHeight(), 20);
      }

      g.drawImage(this.checkImage, 80, checkY, 17);
      // listImage is a vertical strip of 14-pixel rows. The clip exposes one row, and shifting the
      // image up by 14*seatOrder selects which one. For example, seatOrder 3 shifts it up by 42
      // pixels.
      g.setClip(-8, checkY + (this.checkImage.getHeight() - 14) / 2, 320, 14);
      g.drawImage(this.listImage, 80, checkY + (this.checkImage.getHeight() - 14) / 2 - 14 * this.seatOrder[this.playerSeat], 17);
      g.setClip(0, 0, 320, 240);
      if ((!this.input.isReady()) && (!this.locked) && (this.betLevel > 1))
        g.drawImage(null, 85, 40, 17);
      int rowHeight = this.listImage.getHeight() / 12;
      g.setClip(0, (240 - rowHeight) / 2 + 3 + 10, 320, rowHeight);
      g.setClip(0, 0, 320, 240);
      this.animFrame2 += 1;
      if (this.animFrame2 >= 4)
      {
        if (this.animFrame2 >= 8)
          this.animFrame2 = 0;

      }
      g.drawImage(this.okImage, 0, 240, 36);
      g.drawImage(this.backImage, 320, 240, 40);
      g.setColor(1);
      // Both notices share bonusScore as a timer. Each stays up for 11 frames and then clears its
      // own flag. If both are active, the shared counter advances twice per frame.
      if (this.isBlinking)
      {
        drawMessage(g, "尚未开启", 0, 100, -1);
        this.bonusScore += 1;
        if (this.bonusScore > 10)
        {
          this.bonusScore = 0;
          this.isBlinking = false;
        }
      }
      if (this.busted)
      {
        drawMessage(g, "搭档默契值需达到80%", 0, 100, -1);
        this.bonusScore += 1;
        if (this.bonusScore > 10)
        {
          this.bonusScore = 0;
          this.busted = false;
        }
      }
      if (this.isSelected)
      {
        // The overlay uses the buffered backdrop when fullBackground is set, and otherwise a plain
        // filled screen.
        if (this.fullBackground)
          ScreenBuffer.drawBuffer(g, backdropId, 0, 0, 320, 240);
        else
        {
          g.setClip(0, 0, 320, 240);
          g.setColor(254, 196, 0);
          g.fillRect(0, 0, 320, 240);
        }
        g.setClip(0, 0, 320, 240);
        drawMessage(g, "搭档没钱了", 0, 70, 134);
        if (this.okImage == null)
          this.okImage = loadImage2("/ok.png");

        if (this.backImage == null)
          this.backImage = loadImage2("/back.png");

        g.setClip(0, 0, 320, 240);
        g.drawImage(this.okImage, 26, 160, 20);
        g.drawImage(this.backImage, 225, 160, 20);
      }
      break;
    case 2:
      paintScreen(g);
      break;
    case 3:
      // Pause is not allowed while actionCode is 11, 31 or 1. Otherwise the current state is saved
      // in playerMana so state 93 can return to it.
      if ((this.actionCode != 11) && (this.actionCode != 31) && (this.actionCode != 1) && (keyStates[16] >= 1))
      {
        // This guard keeps a pause from overwriting playerMana with 93 itself.
        if (this.nextState != 93)
        {
          this.playerMana = this.nextState;
          this.nextState = 93;
        }
        if ((soundEnabled) && (this.bgmPlayer != null))
          this.bgmPlayer.pause();

        clearKeys();
      }
      drawTable(g);
      break;
    case 5:
      g.setColor(0);
      g.drawString("帮助", 144, 5, 0);
      break;
    case 90:
      switch (this.cursorX)
      {
      case 0:
        g.setColor(0);
        g.fillRect(0, 0, 320, 240);
        g.drawImage(this.backgrounds[0], 0, 120 - this.backgrounds[0].getHeight() / 2, 0);
        g.setColor(0);
        g.fillRect(0, 0, 320, 120 + this.timer);
        g.fillRect(0, 120 - this.timer, 320, 120 + this.timer);
        g.setClip(0, 25, 320, 190);
        switch (this.cursorY)
        {
        case 0:
          // From frame 6 to 19, offsetY and timer alternate between -30 and 0 every two frames,
          // which makes the view jump. After that the view scrolls up by 4 per frame.
          this.frameCount += 1;
          if (this.frameCount >= 6)
            if (this.frameCount < 8)
            {
              this.timer = (this.offsetY = -30);
            }
            else if (this.frameCount < 10)
            {
              this.timer = (this.offsetY = 0);
            }
            else if (this.frameCount < 12)
            {
              this.timer = (this.offsetY = -30);
            }
            else if (this.frameCount < 14)
            {
              this.timer = (this.offsetY = 0);
            }
            else if (this.frameCount < 16)
            {
              this.timer = (this.offsetY = -30);
            }
            else if (this.frameCount < 18)
            {
              this.timer = (this.offsetY = 0);
            }
            else if (this.frameCount < 20)
            {
              this.timer = (this.offsetY = -30);
            }
            else if (this.offsetY > -this.backgrounds[0].getHeight() / 3 - 90 - 4)
            {
              this.offsetY -= 4;
              this.timer -= 4;
            }
            else if (this.rowCount > -(160 + this.cardFrames[3][0].getWidth() / 2))
            {
              this.rowCount -= 5;
              drawSprite(g, 3, 0, 320 + this.rowCount, 90 + this.bobOffset, false);
            }
            else
            {
              // While sprite 3 holds at centre, the flag passed to drawSprite toggles every 10
              // frames. At 40 frames the counters are reset and the scene moves to part 1.
              this.cursor += 1;
              if (this.cursor < 10)
                drawSprite(g, 3, 0, 320 + this.rowCount, 90 + this.bobOffset, true);
              else if (this.cursor < 20)
                drawSprite(g, 3, 0, 320 + this.rowCount, 90 + this.bobOffset, false);
              else if (this.cursor < 30)
                drawSprite(g, 3, 0, 320 + this.rowCount, 90 + this.bobOffset, true);
              else if (this.cursor < 40)
                drawSprite(g, 3, 0, 320 + this.rowCount, 90 + this.bobOffset, false);
              else
              {
                drawSprite(g, 3, 0, 160 - this.cardFrames[3][0].getWidth() / 2, 90 + this.bobOffset, false);
                this.cursorY = 1;
                this.timer = (this.offsetY = 0);
                this.frameCount = (this.cursor = 0);
                this.bobOffset = (this.rowCount = 0);
              }
            }
          g.setColor(0);
          g.setClip(0, 0, 320, 240);
          g.fillRect(0, 120 + this.backgrounds[0].getHeight() / 2, 320, 120);
          break;
        case 1:
          g.setColor(0);
          g.fillRect(0, 0, 320, 240);
          g.setClip(0, 25, 320, 190);
          g.drawImage(this.backgrounds[0], 0, 120 - this.backgrounds[0].getHeight() / 2, 0);
          // Sprites 4 and 5 slide in from opposite edges at 3 pixels per frame until rowCount
          // reaches 128.
          if (this.rowCount < 128)
          {
            drawSprite(g, 3, 0, 160 - this.cardFrames[3][0].getWidth() / 2, 90 + this.bobOffset, false);
            drawSprite(g, 4, 0, -this.cardFrames[4][0].getWidth() + this.rowCount, 95, false);
            drawSprite(g, 5, 0, 320 - this.rowCount, 100, false);
            this.rowCount += 3;
          }
          else
          {
            this.cursor += 1;
            if (this.cursor < 40)
            {
              drawSprite(g, 3, 1, 160 - this.cardFrames[3][0].getWidth() / 2, 90 + this.bobOffset, false);
              drawSprite(g, 4, 1, -this.cardFrames[4][0].getWidth() + this.rowCount, 95, false);
              drawSprite(g, 5, 1, 320 - this.rowCount, 100, false);
              // For 40 frames sprite 3 bobs up 2 pixels on alternating pairs of frames.
              if (this.cursor % 4 < 2)
                this.bobOffset = -2;
              else
                this.bobOffset = 0;
            }
            else if (this.cardIndex > -110)
            {
              this.cardIndex -= 3;
              drawSprite(g, 3, 0, 160 - this.cardFrames[3][0].getWidth() / 2, 90 + this.bobOffset, false);
              drawSprite(g, 4, 0, -this.cardFrames[4][0].getWidth() + this.rowCount, 95, false);
              drawSprite(g, 5, 0, 320 - this.rowCount, 100, false);
              drawSprite(g, 6, 0, 160 - this.cardFrames[6][0].getWidth() / 2, 200 + this.cardIndex, false);
            }
            else
            {
              drawSprite(g, 3, 1, 160 - this.cardFrames[3][0].getWidth() / 2, 90 + this.bobOffset, false);
              drawSprite(g, 4, 1, -this.cardFrames[4][0].getWidth() + this.rowCount, 95, false);
              drawSprite(g, 5, 1, 320 - this.rowCount, 100, false);
              drawSprite(g, 6, 1, 160 - this.cardFrames[6][0].getWidth() / 2, 200 + this.cardIndex, false);
              this.frameCount += 1;
              if (this.frameCount > 10)
              {
                this.frameCount = 0;
                this.cursorY = 2;
              }
            }
          }
          g.setColor(0);
          g.fillRect(0, 120 + this.backgrounds[0].getHeight() / 2, 320, 120);
          break;
        case 2:
          g.setColor(0);
          g.fillRect(0, 0, 320, 240);
          g.setClip(0, 25, 320, 190);
          g.drawImage(this.backgrounds[0], 0, 120 - this.backgrounds[0].getHeight() / 2, 0);
          drawSprite(g, 4, 1, -this.cardFrames[4][0].getWidth() + this.rowCount, 95, false);
          drawSprite(g, 5, 1, 320 - this.rowCount, 100, false);
          drawSprite(g, 6, 1, 160 - this.cardFrames[6][0].getWidth() / 2, 200 + this.cardIndex, false);
          if (this.rowCount > 0)
          {
            this.rowCount -= 5;
          }
          else
          {
            g.setColor(15700992);
            // An orange circle grows 20 pixels per frame, centred on (85, 125), until frameCount
            // reaches 180. Then the next scene starts.
            g.fillRoundRect(65 - this.frameCount, 105 - this.frameCount, 40 + (this.frameCount << 1), 40 + (this.frameCount << 1), 360, 360);
            if (this.frameCount < 180)
              this.frameCount += 20;
            else
            {
              this.timer = (this.offsetY = 0);
              this.frameCount = (this.cursor = 0);
              this.cardIndex = (this.bobOffset = 0);
              this.rowCount = 0;
              this.cursorX = 1;
              // The previous scene's images are released before the next scene's images are
              // loaded, so both sets are not held at the same time.
              this.backgrounds[0] = null;
              for (int row = 3; row < 7; row++)
                for (int frame = 0; frame < 2; frame++)
                  this.cardFrames[row][frame] = null;

              this.backgrounds[1] = loadImage2("/ti4.png");
              this.cardFrames[1][0] = loadImage2("/player_1.png");
              this.cardFrames[1][1] = loadImage2("/wink1.png");
              this.cardFrames[7][0] = loadImage2("/player_7.png");
              this.cardFrames[8][0] = loadImage2("/player_8.png");
              this.cardFrames[9][0] = loadImage2("/player_9.png");
              this.cardFrames[10][0] = loadImage2("/player_0.png");
              this.cardFrames[7][1] = loadImage2("/wink7.png");
              this.cardFrames[8][1] = loadImage2("/wink8.png");
              this.cardFrames[9][1] = loadImage2("/wink9.png");
              this.cardFrames[10][1] = loadImage2("/wink0.png");
            }
          }break;
        }break;
      case 1:
        g.setColor(0);
        g.drawImage(this.backgrounds[1], 0, 0, 0);
        g.fillRect(0, 0, 320, 25);
        g.fillRect(0, 215, 320, 25);
        g.setClip(0, 25, 320, 190);
        if (this.bobOffset < this.cardFrames[7][0].getHeight() - 5)
        {
          this.bobOffset += 5;
          drawSprite(g, 7, 0, 160 - this.cardFrames[7][0].getWidth() / 2, 240 - this.bobOffset - 25, false);
        }
        else
        {
          this.cursor += 1;
          if (this.cursor < 10)
          {
            drawSprite(g, 7, 1, 160 - this.cardFrames[7][0].getWidth() / 2 + this.rowCount, 240 - this.bobOffset - 25, false);
          }
          else
          {
            // The group slides left 5 pixels per frame until rowCount passes -640, which takes
            // about 128 frames. Past -160 the second frame of each sprite is used.
            if (this.rowCount > -640)
            {
              if (this.rowCount > -160)
              {
                drawSprite(g, 7, 0, 160 - this.cardFrames[7][0].getWidth() / 2 + this.rowCount, 240 - this.bobOffset - 25, false);
                drawSprite(g, 9, 0, 320 + this.rowCount - 50, 105, false);
                drawSprite(g, 1, 0, 320 + this.rowCount + 80, 105, false);
                drawSprite(g, 10, 0, 320 + this.rowCount + 10, 115, false);
              }
              else
              {
                drawSprite(g, 7, 1, 160 - this.cardFrames[7][0].getWidth() / 2 + this.rowCount, 240 - this.bobOffset - 25, false);
                drawSprite(g, 9, 1, 320 + this.rowCount - 50, 105, false);
                drawSprite(g, 1, 1, 320 + this.rowCount + 80, 105, false);
                drawSprite(g, 10, 1, 320 + this.rowCount + 10, 115, false);
              }
              this.rowCount -= 5; break;
            }
            // The images for sprites 7 and 9 are released and those for sprites 0 and 3 are loaded
            // for the last part.
            this.cursor = (this.bobOffset = this.rowCount = 0);
            this.cursorX = 2;
            this.cardFrames[7][0] = null;
            this.cardFrames[7][1] = null;
            this.cardFrames[9][0] = null;
            this.cardFrames[9][1] = null;
            this.cardFrames[0][0] = loadImage2("/player_10.png");
            this.cardFrames[0][1] = loadImage2("/wink10.png");
            this.cardFrames[3][0] = loadImage2("/player_3.png");
            this.cardFrames[3][1] = loadImage2("/wink3.png");
          }
        }
        break;
      case 2:
        this.frameCount += 1;
        g.drawImage(this.backgrounds[1], 0, 0, 0);
        g.setColor(0);
        g.fillRect(0, 0, 320, 25);
        g.fillRect(0, 215, 320, 25);
        g.setClip(0, 25, 320, 190);
        if (this.flyingActive)
        {
          // Four sprites circle through the eight spawnPoints. Their indexes start 2 apart (0, 2,
          // 4, 6), step every 4 frames and wrap from 7 back to 0.
          drawSprite(g, 3, 1, 0 + this.spawnPoints[this.dealCount][0] + 20, 0 + this.spawnPoints[this.dealCount][1] - 20, false);
          drawSprite(g, 10, 1, 0 + this.spawnPoints[this.columnCount][0] + 20, 0 + this.spawnPoints[this.columnCount][1] - 20, false);
          drawSprite(g, 8, 1, 0 + this.spawnPoints[this.fireDelay][0] + 20, 0 + this.spawnPoints[this.fireDelay][1] - 20, false);
          drawSprite(g, 1, 1, 0 + this.spawnPoints[this.maxItems][0] + 20, 0 + this.spawnPoints[this.maxItems][1] - 20, false);
          this.cursor += 1;
          if (this.cursor % 4 == 0)
          {
            this.dealCount += 1;
            this.columnCount += 1;
            this.fireDelay += 1;
            this.maxItems += 1;
          }
          if (this.dealCount > 7)
            this.dealCount = 0;

          if (this.columnCount > 7)
            this.columnCount = 0;

          if (this.fireDelay > 7)
            this.fireDelay = 0;

          if (this.maxItems > 7)
            this.maxItems = 0;

        }
        // Sprite 0 slides in at 3 pixels per frame. When it stops, the circling sprites start.
        if (this.rowCount > -(160 + this.cardFrames[0][0].getWidth() / 2))
        {
          this.rowCount -= 3;
          drawSprite(g, 0, 0, 320 + this.rowCount, 120 - this.cardFrames[0][0].getHeight() / 2, false);
        }
        else
        {
          drawSprite(g, 0, 1, 320 + this.rowCount, 120 - this.cardFrames[0][0].getHeight() / 2, false);
          this.flyingActive = true;
        }
        // Until cursor passes 30, the closing bars are skipped and paint exits the whole switch.
        if (this.cursor <= 30)
          break stateSwitch;
        g.setColor(0);
        g.fillRect(0, 0, 320, 25 + this.timer);
        g.fillRect(0, 215 - this.timer, 320, 25 + this.timer);
        // The top and bottom bars grow by 5 pixels per frame. At timer 95 each one is 120 pixels
        // tall and the screen is covered. The scene's images are then dropped and state 55
        // follows.
        if (this.timer < 95)
        {
          this.timer += 5;
        }
        else
        {
          this.cardFrames = null;
          this.backgrounds = null;
          this.nextState = 55;
          loadStage(0, true);
          this.bgmPlayer.stop();
        }
      }

      break;
    case 93:
      g.setColor(254, 196, 0);
      g.fillRect(0, 0, 320, 240);
      g.setColor(16777215);
      drawOutlinedText(g, "暂停", 160, 111, 1, -1, 17);
      if (this.backImage == null)
        this.backImage = loadImage2("/back.png");

      g.drawImage(this.backImage, 320, 240, 40);
      if (keyStates[16] < 1)
        return;
      clearKeys();
      // Returns to the state that was saved when pause was entered. The music resumes only if
      // sound is on and a player exists.
      this.nextState = this.playerMana;
      if ((this.bgmPlayer == null) || (!soundEnabled))
        break;
      this.bgmPlayer.play();
      return;
    case 78:
      g.setColor(1);
      g.fillRect(0, 0, 320, 240);
      g.drawImage(this.bulletImage, 0, 0, 20);
      int headerHeight = this.bulletImage.getHeight();
      int textTop = 240 - headerHeight - 20;
      // scrolling ending text below the header image
      g.setClip(0, headerHeight, 320, 240 - headerHeight - 20);
      g.setColor(16777215);
      // Each line is placed fontSize pixels below the previous one and moved up by scrollOffset2.
      // All text starts textTop pixels below the header.
      for (int line = 0; line < this.labels.length; line++)
        g.drawString(this.labels[line], 160, headerHeight - this.scrollOffset2 + line * this.fontSize + textTop, 17);
      g.setClip(0, 0, 320, 240);
      g.drawString("跳过", 320, 240, 40);
      g.setColor(16777215);
      // The ending stops once the scroll passes frameSkip text heights plus textTop, or when
      // keyStates[16] is exactly 1. All ending flags are then reset before stage 0 is reloaded.
      if ((this.scrollOffset2 > frameSkip * textFont.getHeight() + textTop) || (keyStates[16] == 1))
      {
        this.bulletImage = null;
        this.scrollOffset2 = 0;
        this.endingActive = false;
        this.nextState = 2;
        this.endingShown = false;
        this.dirty = false;
        loadStage(0, true);
      }
      else
      {
        // The text scrolls 2 pixels per frame.
        this.scrollOffset2 += 2;
      }
      clearKeys();
      return;
    }
    return;
  }

}
