import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas
   implements Runnable {
   private static int tickCount = 0;

   private static byte mode;

   private Image coverStrImage;

   private int panelY;

   private int midSlideY;

   private int bottomSlideY;

   private int selectCount;

   private boolean assetsReady;

   private boolean isBidding;

   private boolean bottomSlideDone;

   private Image[] frames;

   private int elapsed;

   private static Image backgroundImage;

   private boolean exitRequested2;

   private boolean isRotating;

   private boolean fullBackground;

   private Image okImage;

   private Image exitImage;

   private int cursorX;
   private int[][] sizeTable = {
            {11, 46},
            {21, 50},
            {13, 58},
            {17, 68},
            {9, 52},
            {25, 24},
            {12, 51},
            {21, 31},
            {22, 58},
            {11, 48},
            {9, 35}
            };

   public Image[] cachedImages;

   private int bestScore;

   private int bonusScore;

   private int nextState;
   public int actionCode;

   private static int backdropId;

   private void commitPage(){
     nextState=3;
     actionCode=bestScore;
   }
   /**
    * Each call draws one frame and advances the intro by one step, so the slide-in speed is tied
    * to how often it is repainted.
    */
   private void paintScreen(Graphics graphics){
     graphics.drawImage(backgroundImage, 0, 0, 20);
     
     // The two upper panels start fully above the screen and are pulled down by their slide
     // offsets, 10 pixels per frame.
     graphics.drawImage(cachedImages[1], 160, (-cachedImages[1].getHeight())+midSlideY, Graphics.HCENTER | Graphics.TOP);
     graphics.drawImage(cachedImages[2], 160, (-cachedImages[2].getHeight()) + selectCount, Graphics.HCENTER | Graphics.TOP);
     graphics.drawImage(cachedImages[0], 160, 240-bottomSlideY, Graphics.HCENTER | Graphics.TOP);
     
     // the three panels slide in one after another
     if (!assetsReady) {
          // Runs first: after 17 frames the offset reaches 170, is pinned there, and only then
          // does the next panel begin to move.
          this.selectCount += 10;
          if (this.selectCount >= 169){
               this.selectCount = 170;
               this.assetsReady = true;
          }
     }
     
     if((assetsReady==true)&&(isBidding==false)) {
          this.midSlideY += 10;
          // Pinned at 110 after 11 frames; reaching it releases the bottom panel.
          if (this.midSlideY >= 110){
               this.midSlideY = 110;
               this.isBidding = true;
          }
     }
     if((assetsReady==true)&&(isBidding==true)&&(bottomSlideDone==false)) {
          this.bottomSlideY += 10;
          // The bottom panel rises from y = 240 and stops once its top is at or above 143, which
          // takes 10 frames (240 - 100 = 140).
          if((240-bottomSlideY) <= 143){
            bottomSlideDone = true;
          }
     }
     
     // Places the current frame 2 pixels above the bottom edge of the 240-pixel-high screen;
     // elapsed must be a valid index into frames.
     panelY = 240-frames[elapsed].getHeight()-2;
     
     // The animated frame and its two side images appear only after all three panels have finished
     // sliding.
     if((assetsReady==true)&&(isBidding==true)&&(bottomSlideDone==true)) {
          graphics.drawImage(frames[elapsed], 160, panelY, Graphics.HCENTER | Graphics.TOP);
          graphics.drawImage(coverStrImage, 206, panelY, Graphics.TOP | Graphics.LEFT);
          
          drawImageDirect(graphics, coverStrImage, 102, panelY, Graphics.TOP | Graphics.LEFT);
     }
     
     // Resets the clip so the prompts below cover the whole 320 by 240 screen.
     graphics.setClip(0, 0, 320, 240);
     // **************************************************************************
     // *****************显示覆盖游戏存档提示框*****************************//
     if (isRotating) {
          if (this.fullBackground) {
               ScreenBuffer.drawBuffer(graphics, backdropId, 0, 0, 320, 240);
          } else {
               graphics.setClip(0, 0, 320, 240);
               graphics.setColor(254, 196, 0);
               graphics.fillRect(0, 0, 320, 240);
          }
          graphics.setClip(0, 0, 320, 240);
          graphics.setColor(0xffffff);
          drawMessage(graphics, "已有存档，是否覆盖?", 0, 70, 0xffffffff);
          // The button images are loaded on first use and then kept.
          if(okImage==null){okImage=loadImage2("/ok.png");}
          graphics.drawImage(okImage, 26, 120, Graphics.TOP | Graphics.LEFT);
          if(exitImage==null){exitImage=loadImage2("/tuiChu.png");}
          graphics.drawImage(exitImage, 294 - exitImage.getWidth(), 120, Graphics.TOP | Graphics.LEFT);
     }
     // *****************覆盖游戏存档选择框显示完毕*****************************//
     // **************************************************************************
     if (this.exitRequested2) {
          if (this.fullBackground) {
               ScreenBuffer.drawBuffer(graphics, backdropId, 0, 0, 320, 240);
          } else {
               graphics.setClip(0, 0, 320, 240);
               graphics.setColor(254, 196, 0);
               graphics.fillRect(0, 0, 320, 240);
          }
          graphics.setClip(0, 0, 320, 240);
          drawMessage(graphics, "存档为空", 0, 100, 0xffffffff);
          // The empty-save notice counts its own frames and hides itself after 11 repaints.
          this.bonusScore++;
          if (this.bonusScore > 10) {
               this.bonusScore = 0;
               this.exitRequested2 = false;
          }
     }
   }
}
