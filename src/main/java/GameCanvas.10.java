import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    private int tickCount;
    private Image[][] cardFaceImages;
    private Image[] backImages;
    private int cursorIndex;
    private int animStep = 2;
    private int animDelay = 4;
    private int[][] orbitPoints = {{20, 20}, {-30, 100}, {-30, 200}, {20, 250}, {130, 250}, {180, 200}, {180, 100}, {130, 20}};
    private int[][] charOffsets = {{11, 46}, {21, 50}, {13, 58}, {17, 68}, {9, 52}, {25, 24}, {12, 51}, {21, 31}, {22, 58},
            {11, 48}, {9, 35}};
    private int scrollPos;
    private static byte gameType;
    private Image[] iconImages;
    private Image shopBackground;
    private Image[] portraitImages;
    public static Image logoImage = null;
    public static Image splashImage = null;
    static byte[] keyStates = new byte[19];
    private int baseOffset;
    private int dealInterval;
    private int dealTicks;
    private int aiWaitTicks;
    private int aiWaitLimit;
    private int turnTicks;
    private int turnLimit;
    private int animFrameCount;
    private int animFrame;
    private static int currentPlayer = -1;
    int lastPlayer;
    private int bidCursor;
    public static Pile[] piles;
    private int pausedMode;
    private int winner;
    public static byte landlord = -1;
    public static int[] bottomCards = new int[3];
    private Combination lastCombination;
    private int bidValue;
    private int multiplier;
    private MidiPlayer musicPlayer;
    private Image[] shopImages;
    private int[] itemCounts;
    private int pauseCursor;
    private int shopCursor;
    private byte usedItem;
    private static byte shownPile;
    private Image storyImage;
    private int[] levelThresholds;
    private int unlockedLevel;
    private String[] storyLines;
    private boolean locked;
    private Profile[] shopItems;
    public static final boolean[] ownedItems;
    private int firstOffer;
    private int secondOffer;
    private int thirdOffer;
    private byte playerCallout;
    private byte aiCallout;
    private int randomVariant;
    private boolean freeMode;
    private boolean canContinue;
    public static boolean musicOn;
    private static int dialogCode;
    private static String[] dialogText;
    private InputHandler dialogSource;
    private byte level;
    private byte playerIndex;
    private byte leftPortrait;
    private byte rightPortrait;
    private byte[] opponentIds;
    private int[] moneyRewards;
    private int[] strengthRewards;
    private Profile[] characters;
    private boolean showingResult;
    private int humanGain;
    private int secondGain;
    private int thirdGain;
    private boolean keyLatch;
    boolean playRequested;
    private byte shownLevel;
    private int animTicks;
    private boolean panelOpening;
    private boolean panelOpen;
    private boolean panelClosing;
    private boolean offerVisible;
    private boolean offerClosing;
    private int panelX;
    private int panelY;
    private int panelTicks;
    private byte offerCursor;
    private byte chosenItem;
    private boolean biddingStarted;
    private boolean biddingDone;
    private boolean notEnoughMoney;
    private int resultDelay;
    private int resultTicks;
    private boolean humanWon;
    private boolean secondWon;
    private boolean thirdWon;
    private boolean resultHandled;
    private int resultAnim;
    public int mode;
    private static int storyPage;
    private int dialogScroll;

    /**
     * Advances the game by one frame: opens the pause menu when allowed, then runs the handler for
     * the current mode. Each case changes mode to move the flow on, for example dealing (2),
     * bidding (16), human turn (1), AI turns (0, 3, 4) and result (11, 13).
     */
    private void tick() {
        // any mode that allows it opens the pause menu on the pause key
        if (mode != 17 && mode != 2 && mode != 9 && mode != 30 && mode != 31 && mode != 16 && mode != 13 && mode != 11
                && mode != 7 && mode != 22 && keyStates[15] == 1) {
            // The interrupted mode is stored before the switch to mode 7, so the pause menu can
            // return to it.
            pausedMode = mode;
            loadStage(7, false);
            pauseCursor = 0;
            keyLatch = false;
            mode = 7;
            // Keys are cleared so the same pause press is not read again by the pause handler in
            // this frame.
            clearKeys();
        }
        switch (mode) {
            case 0:
                // AI play waits until aiWaitTicks passes aiWaitLimit, so an AI move is not made on
                // the same frame the turn begins.
                aiWaitTicks++;
                if (aiWaitTicks > aiWaitLimit) {
                    GameCanvas canvas = this;
                    if (mode != 11) {
                        if (currentPlayer != 0) {
                            // A new random variant in 0 to 4 is chosen for each AI move, before
                            // that move is shown.
                            canvas.randomVariant = GameUtils.random(0, 4);
                            // When the last combination on the table came from this same player,
                            // everyone else passed, so the AI leads freely instead of following.
                            if (canvas.lastPlayer == currentPlayer) {
                                Combination combination;
                                GameUtils.playCombination(combination = GameUtils.chooseLead(piles[currentPlayer]), piles[currentPlayer]);
                                // Combination types 5 and above double the stake. Two such plays
                                // make it four times the value before them.
                                if (combination.type >= 5) {
                                    canvas.multiplier <<= 1;
                                }
                                canvas.lastCombination = combination;
                                canvas.lastPlayer = currentPlayer;
                                // callout shown for the combination just played
                                if (combination.type == 1 && combination.count == 1) {
                                    canvas.aiCallout = 13;
                                } else if (combination.type == 1) {
                                    canvas.aiCallout = 7;
                                } else if (combination.type == 2 && combination.count == 2) {
                                    canvas.aiCallout = 10;
                                } else if (combination.type == 2 && combination.count > 2) {
                                    canvas.aiCallout = 11;
                                } else if (combination.type == 3 && combination.count == 3 && combination.kicker == 0) {
                                    canvas.aiCallout = 3;
                                } else if (combination.type == 3 && combination.count == 3 && combination.kicker == 1) {
                                    canvas.aiCallout = 4;
                                } else if (combination.type == 3 && combination.count == 3 && combination.kicker == 2) {
                                    canvas.aiCallout = 5;
                                } else if (combination.type == 3 && combination.count == 6 && (combination.kicker == 0 || combination.kicker == 1)) {
                                    canvas.aiCallout = 8;
                                } else if (combination.type == 3 && combination.count == 6 && combination.kicker == 2) {
                                    canvas.aiCallout = 9;
                                } else if (combination.type == 5 && combination.count == 4) {
                                    canvas.aiCallout = 2;
                                } else if (combination.type == 4 && combination.count == 4 && combination.kicker == 1) {
                                    canvas.aiCallout = 6;
                                } else if (combination.type == 6 && combination.count == 2) {
                                    canvas.aiCallout = 12;
                                }
                                // The winner is set only once (winner == -1), so a later emptied
                                // hand in the same round cannot overwrite the first player to go
                                // out.
                                if (piles[currentPlayer].cards.size() == 0 && canvas.winner == -1) {
                                    canvas.winner = currentPlayer;
                                    canvas.finishRound();
                                }
                            } else {
                                // A null choice means this AI cannot or will not beat the last
                                // combination and passes. Its shown played cards are cleared.
                                FollowChoice choice;
                                if ((choice = GameUtils.chooseFollow(canvas.lastCombination, piles[currentPlayer], canvas.lastPlayer)) != null) {
                                    GameUtils.playCombination(choice.combination, piles[currentPlayer]);
                                    if (choice.combination.type >= 5) {
                                        canvas.multiplier <<= 1;
                                    }
                                    canvas.lastCombination = choice.combination;
                                    canvas.lastPlayer = currentPlayer;
                                    // This callout table matches the lead table above, except the
                                    // human table in mode 1 also accepts kicker 2 for type 4.
                                    if (canvas.lastCombination.type == 1 && canvas.lastCombination.count == 1) {
                                        canvas.aiCallout = 13;
                                    } else if (canvas.lastCombination.type == 1) {
                                        canvas.aiCallout = 7;
                                    } else if (canvas.lastCombination.type == 2 && canvas.lastCombination.count == 2) {
                                        canvas.aiCallout = 10;
                                    } else if (canvas.lastCombination.type == 2 && canvas.lastCombination.count > 2) {
                                        canvas.aiCallout = 11;
                                    } else if (canvas.lastCombination.type == 3 && canvas.lastCombination.count == 3 && canvas.lastCombination.kicker == 0) {
                                        canvas.aiCallout = 3;
                                    } else if (canvas.lastCombination.type == 3 && canvas.lastCombination.count == 3 && canvas.lastCombination.kicker == 1) {
                                        canvas.aiCallout = 4;
                                    } else if (canvas.lastCombination.type == 3 && canvas.lastCombination.count == 3 && canvas.lastCombination.kicker == 2) {
                                        canvas.aiCallout = 5;
                                    } else if (canvas.lastCombination.type == 3 && canvas.lastCombination.count == 6 && (canvas.lastCombination.kicker == 0 || canvas.lastCombination.kicker == 1)) {
                                        canvas.aiCallout = 8;
                                    } else if (canvas.lastCombination.type == 3 && canvas.lastCombination.count == 6 && canvas.lastCombination.kicker == 2) {
                                        canvas.aiCallout = 9;
                                    } else if (canvas.lastCombination.type == 5 && canvas.lastCombination.count == 4) {
                                        canvas.aiCallout = 2;
                                    } else if (canvas.lastCombination.type == 4 && canvas.lastCombination.count == 4 && canvas.lastCombination.kicker == 1) {
                                        canvas.aiCallout = 6;
                                    } else if (canvas.lastCombination.type == 6 && canvas.lastCombination.count == 2) {
                                        canvas.aiCallout = 12;
                                    }
                                    if (piles[currentPlayer].cards.size() == 0 && canvas.winner == -1) {
                                        canvas.winner = currentPlayer;
                                        canvas.finishRound();
                                    }
                                } else {
                                    piles[currentPlayer].playedSuits.removeAllElements();
                                    piles[currentPlayer].playedCards.removeAllElements();
                                }
                            }
                        }
                        // finishRound may switch to mode 13. In that case the turn is not handed
                        // on.
                        if (canvas.mode != 13) {
                            // Player indices wrap after 2 back to 0, the human.
                            if (currentPlayer > 2) {
                                currentPlayer = 0;
                            }
                            // Player 1 and player 2 each get their own display mode (3 and 4), and
                            // the human gets mode 1.
                            if (currentPlayer == 1) {
                                canvas.mode = 3;
                                break;
                            }
                            if (currentPlayer == 2) {
                                canvas.mode = 4;
                                break;
                            }
                            if (currentPlayer == 0) {
                                canvas.mode = 1;
                            }
                        }
                    }
                    // This return stops processing for the frame after an AI move, even when mode
                    // was 11 and nothing was played.
                    return;
                }
                break;
            case 1:
                // A key state of 1 or 3 counts as a press, so this handles both a first press and
                // a held or repeated key.
                if (keyStates[0] == 1 || keyStates[0] == 3) {
                    // The cursor is 1-based while the selected entries are 0-based card indices,
                    // hence cursor - 1.
                    int found = 0;
                    for (int i = 0; i < piles[0].selected.size(); i++) {
                        if (GameUtils.intAt(piles[0].selected, i) == piles[0].cursor - 1) {
                            found = 1;
                            break;
                        }
                    }
                    if (found == 0) {
                        int i;
                        // This finds the insertion point that keeps the selected indices in
                        // ascending order. The removal loop further down depends on that order.
                        for (i = 0; i < piles[0].selected.size() && piles[0].cursor - 1 >= GameUtils.intAt(piles[0].selected, i); i++) {}
                        piles[0].selected.insertElementAt(new Integer(piles[0].cursor - 1), i);
                    }
                    clearKeys();
                } else if (keyStates[1] == 1 || keyStates[1] == 3) {
                    for (int i = 0; i < piles[0].selected.size(); i++) {
                        if (piles[0].cursor - 1 == GameUtils.intAt(piles[0].selected, i)) {
                            piles[0].selected.removeElementAt(i);
                            break;
                        }
                    }
                    clearKeys();
                } else if (keyStates[2] != 1 && keyStates[2] != 3) {
                    if ((keyStates[3] == 1 || keyStates[3] == 3) && piles[0].cards.size() > 0) {
                        piles[0].cursor++;
                        clearKeys();
                    }
                } else if (piles[0].cards.size() > 0) {
                    piles[0].cursor--;
                    clearKeys();
                }
                // The cursor wraps from 1 to the last card and back. On an empty hand it becomes
                // 0, and the second line then leaves it at 0.
                piles[0].cursor = piles[0].cursor < 1 ? piles[0].cards.size() : piles[0].cursor;
                piles[0].cursor = piles[0].cursor > piles[0].cards.size() ? 1 : piles[0].cursor;
                // keyStates[4], keyStates[6] or a pending playRequested all submit the selection.
                // keyStates[16] passes instead.
                if (keyStates[4] != 1 && !playRequested && keyStates[6] != 1) {
                    if (keyStates[16] == 1) {
                        // Passing is refused when the human made the last play, because then the
                        // human has to lead.
                        if (piles[0].cards.size() > 0 && lastPlayer != 0) {
                            randomVariant = GameUtils.random(0, 4);
                            playerCallout = 0;
                            piles[0].playedSuits.removeAllElements();
                            piles[0].playedCards.removeAllElements();
                            piles[0].selected.removeAllElements();
                            piles[0].cursor = piles[0].cards.size();
                            mode = 10;
                        }
                        clearKeys();
                    }
                } else {
                    clearKeys();
                    randomVariant = GameUtils.random(0, 4);
                    playRequested = false;
                    // A cursor beyond the hand size skips the selection and is handled as a pass
                    // in the else branch below.
                    if (piles[0].cursor <= piles[0].cards.size() || piles[0].cards.size() <= 0) {
                        Vector vector = new Vector();
                        // Cards are gathered in reverse selection order before they are analysed.
                        for (int i = piles[0].selected.size() - 1; i >= 0; i--) {
                            int cardIndex = GameUtils.intAt(piles[0].selected, i);
                            vector.addElement(piles[0].cards.elementAt(cardIndex));
                        }
                        if (vector.size() > 0) {
                            Object pending = null;
                            Combination combination;
                            // A selection that forms no valid combination shows callout 16 and
                            // goes to mode 18, which returns to mode 1 after turnLimit ticks.
                            if ((combination = GameUtils.analyze(vector)) == null) {
                                playerCallout = 16;
                                mode = 18;
                            } else {
                                if (combination.type == 1 && combination.count == 1) {
                                    playerCallout = 13;
                                } else if (combination.type == 1) {
                                    playerCallout = 7;
                                } else if (combination.type == 2 && combination.count == 2) {
                                    playerCallout = 10;
                                } else if (combination.type == 2 && combination.count > 2) {
                                    playerCallout = 11;
                                } else if (combination.type == 3 && combination.count == 3 && combination.kicker == 0) {
                                    playerCallout = 3;
                                } else if (combination.type == 3 && combination.count == 3 && combination.kicker == 1) {
                                    playerCallout = 4;
                                } else if (combination.type == 3 && combination.count == 3 && combination.kicker == 2) {
                                    playerCallout = 5;
                                } else if (combination.type == 3 && combination.count == 6 && (combination.kicker == 0 || combination.kicker == 1)) {
                                    playerCallout = 8;
                                } else if (combination.type == 3 && combination.count == 6 && combination.kicker == 2) {
                                    playerCallout = 9;
                                } else if (combination.type == 5 && combination.count == 4) {
                                    playerCallout = 2;
                                } else if (combination.type == 4 && combination.count == 4 && (combination.kicker == 1 || combination.kicker == 2)) {
                                    playerCallout = 6;
                                } else if (combination.type == 6 && combination.count == 2) {
                                    playerCallout = 12;
                                }
                                // An empty placeholder combination stands for a free lead. It is
                                // used when nothing has been played, and when the human's own
                                // earlier play is the one still on the table.
                                if (lastCombination == null) {
                                    lastCombination = new Combination(0, 0, 0);
                                }
                                if (lastPlayer == 0) {
                                    lastCombination = new Combination(0, 0, 0);
                                }
                                // lastCombination can no longer be null at this point, so only the
                                // canBeat result decides.
                                if (!GameUtils.canBeat(lastCombination, combination) && lastCombination != null) {
                                    playerCallout = 16;
                                    mode = 18;
                                } else {
                                    if (combination.type >= 5) {
                                        multiplier <<= 1;
                                    }
                                    piles[0].playedCards.removeAllElements();
                                    piles[0].playedSuits.removeAllElements();
                                    // selected indices are ascending, so each earlier removal shifts the next one by one
                                    for (int i = 0; i < piles[0].selected.size(); i++) {
                                        // Example: selected {2,5,7}. The removals happen at 2,
                                        // then 5-1=4, then 7-2=5, because each earlier removal
                                        // shifts later cards left by one.
                                        int index = GameUtils.intAt(piles[0].selected, i) - i;
                                        piles[0].playedCards.addElement(piles[0].cards.elementAt(index));
                                        piles[0].playedSuits.addElement(piles[0].suits.elementAt(index));
                                        piles[0].cards.removeElementAt(index);
                                        piles[0].suits.removeElementAt(index);
                                        // The human's hand may run out partway through this loop.
                                        // onHumanOut runs once, on the first emptying.
                                        if (piles[0].cards.size() == 0 && winner == -1) {
                                            winner = 0;
                                            onHumanOut();
                                        }
                                        if (piles[0].playedCards.size() != 0) {
                                            shownPile = 0;
                                        }
                                        // These are set on every pass of the loop. The human's
                                        // turn ends only if at least one card was moved.
                                        mode = 10;
                                        aiWaitTicks = 0;
                                        lastPlayer = 0;
                                    }
                                    lastCombination = combination;
                                }
                            }
                            piles[0].selected.removeAllElements();
                            piles[0].cursor = piles[0].cards.size();
                        }
                    } else {
                        piles[0].playedSuits.removeAllElements();
                        piles[0].playedCards.removeAllElements();
                        piles[0].selected.removeAllElements();
                        piles[0].cursor = piles[0].cards.size();
                        mode = 10;
                        playerCallout = 0;
                        clearKeys();
                    }
                }
                // Once anyone has gone out, the round result is shown before any further input is
                // read.
                if (winner != -1) {
                    finishRound();
                    return;
                }
                break;
            case 2:
                dealTicks++;
                // Dealing lasts dealInterval ticks per card in the human hand. For example, 17
                // cards at interval 3 last 51 ticks.
                if (dealTicks / dealInterval < piles[0].cards.size()) {
                    mode = 2;
                    return;
                }
                dialogScroll = 0;
                if (!freeMode) {
                    dialogScroll = 0;
                    dialogCode = 68;
                    // In story mode, a dialog runs before bidding unless locked is set or the
                    // dialog source has finished.
                    if (!locked && !dialogSource.isDone()) {
                        dialogText = dialogSource.lines;
                        loadStage(68, true);
                        return;
                    }
                    mode = 16;
                    dealTicks = 0;
                    return;
                }
                mode = 16;
                dealTicks = 0;
                return;
            case 3:
                animFrame++;
                // The animation frame cycles from 0 to animFrameCount while the AI turn is shown.
                if (animFrame > animFrameCount) {
                    animFrame = 0;
                }
                turnTicks++;
                if (piles[1].playedCards.size() != 0) {
                    shownPile = 1;
                }
                // After turnLimit ticks, player 1's display turn ends and control passes to player
                // 2, through mode 0.
                if (turnTicks > turnLimit) {
                    turnTicks = 0;
                    aiWaitTicks = 0;
                    currentPlayer = 2;
                    mode = 0;
                    return;
                }
                break;
            case 4:
                animFrame++;
                if (animFrame > animFrameCount) {
                    animFrame = 0;
                }
                turnTicks++;
                if (piles[2].playedCards.size() != 0) {
                    shownPile = 2;
                }
                if (turnTicks > turnLimit) {
                    turnTicks = 0;
                    aiWaitTicks = 0;
                    // Player 2 hands back to the human (0). mode 0 then sets mode 1.
                    currentPlayer = 0;
                    mode = 0;
                    return;
                }
                break;
            case 6:
                turnTicks++;
                if (turnTicks > turnLimit) {
                    turnTicks = 0;
                    mode = 0;
                    return;
                }
                break;
            case 7:
                updatePause();
                return;
            case 8:
                // Mode 8 moves on to mode 9 at once. The frame counter is only reset when it runs
                // past animFrameCount.
                mode = 9;
                animFrame++;
                if (animFrame > animFrameCount) {
                    mode = 9;
                    animFrame = 0;
                    return;
                }
                break;
            case 9:
                animFrame++;
                // A fixed 23-frame animation (frames 0 to 22) runs before dealing starts.
                if (animFrame > 22) {
                    mode = 2;
                    animFrame = 0;
                    return;
                }
                break;
            case 10:
                animFrame++;
                if (animFrame > animFrameCount) {
                    animFrame = 0;
                }
                turnTicks++;
                if (turnTicks > turnLimit) {
                    turnTicks = 0;
                    aiWaitTicks = 0;
                    currentPlayer = 1;
                    // Callouts 14 and 15 end the round after the human's turn, through the result
                    // screen (mode 13), instead of passing the turn on.
                    if (playerCallout != 14 && playerCallout != 15) {
                        mode = 0;
                        return;
                    }
                    mode = 13;
                    return;
                }
                break;
            case 11:
                if (!resultHandled) {
                    if (!freeMode) {
                        // Result keys are accepted only after all three gains have been reset to
                        // 0.
                        if (humanGain == 0 && secondGain == 0 && thirdGain == 0 && (keyStates[4] == 1 || keyStates[15] == 1)) {
                            clearKeys();
                            resultDelay = 40;
                            switch (getRoundResult()) {
                                case 1:
                                    // Result 1 advances a level only if unlockedLevel has reached
                                    // it. Otherwise control falls through to case -1 and the game
                                    // is over.
                                    if (unlockedLevel >= level) {
                                        // Level 8 is the last level. Clearing it resets progress
                                        // and returns to the start.
                                        if (level == 8) {
                                            resetProgress();
                                            canContinue = false;
                                            loadStage(0, true);
                                            break;
                                        }
                                        level++;
                                        shownLevel = level;
                                        if (level >= 2) {
                                            // For each opponent up to the new level, the previous
                                            // level's bonus is taken off and the new one added.
                                            // For example, when going from level 3 to 4, 50 is
                                            // removed and 150 added on top of moneyRewards[i], a
                                            // net gain of 100. Level 2 only adds its bonus.
                                            for (int i = 0; i < level + 1; i++) {
                                                // At level 2 there is no earlier bonus to take back.
                                                // The opponent at index level has only just joined
                                                // and gets only the add.
                                                if (level != 2 && i != level) {
                                                    characters[opponentIds[i]].money -= moneyRewards[i] + (level - 2) * 50;
                                                    characters[opponentIds[i]].strength -= strengthRewards[i] + (level - 2) * 35;
                                                }
                                                characters[opponentIds[i]].money += moneyRewards[i] + (level - 1) * 50;
                                                characters[opponentIds[i]].strength += strengthRewards[i] + (level - 1) * 35;
                                            }
                                        }
                                        saveProgress();
                                        canContinue = true;
                                        loadStage(0, true);
                                        break;
                                    }
                                case -1:
                                    showGameOver();
                                    break;
                                case 0:
                                    resetProgress();
                                    canContinue = false;
                                    loadStage(0, true);
                                    break;
                                case 2:
                                    canContinue = true;
                                    loadStage(0, true);
                                    break;
                                case 3:
                                    canContinue = true;
                                    loadStage(0, true);
                                    break;
                                default:
                                    break;
                            }
                            showingResult = false;
                            resultHandled = true;
                            animTicks = 0;
                            panelOpening = false;
                            panelOpen = false;
                            panelX = 0;
                            panelY = 0;
                            panelTicks = 0;
                            biddingStarted = false;
                            biddingDone = false;
                            resultTicks = 0;
                            humanWon = true;
                            secondWon = true;
                            thirdWon = true;
                            // The result screen state is reset once here, so a later round starts
                            // with the panel closed and all three players marked as winners again.
                            resultHandled = true;
                            resultAnim = 0;
                            return;
                        }
                        break;
                    }
                    // In free mode, keys 4 or 15 start a new round with new music, and key 16
                    // leaves to the start screen.
                    if (keyStates[4] != 1 && keyStates[15] != 1) {
                        if (keyStates[16] == 1) {
                            clearKeys();
                            if (musicPlayer != null) {
                                musicPlayer.stop();
                            }
                            loadStage(0, true);
                            return;
                        }
                        break;
                    }
                    clearKeys();
                    resultHandled = true;
                    animTicks = 0;
                    panelOpening = false;
                    panelOpen = false;
                    panelX = 0;
                    panelY = 0;
                    panelTicks = 0;
                    biddingStarted = false;
                    biddingDone = false;
                    resultTicks = 0;
                    humanWon = true;
                    secondWon = true;
                    thirdWon = true;
                    resultHandled = true;
                    resultAnim = 0;
                    if (musicPlayer != null) {
                        musicPlayer.stop();
                    }
                    // Picks one of the free-play tracks numbered 0 to 2 by building its resource
                    // name.
                    int track = GameUtils.random(0, 2);
                    String path = new StringBuffer().append("/ziyou").append(track).append(".mid").toString();
                    musicPlayer = new MidiPlayer(path);
                    if (musicOn) {
                        musicPlayer.play();
                    }
                    // Money below the threshold of the unlocked level allows play to go on. At or
                    // above it, the game over screen is shown.
                    if (characters[playerIndex].money < levelThresholds[unlockedLevel]) {
                        canContinue = true;
                        loadStage(0, true);
                        break;
                    }
                    showGameOver();
                    return;
                }
                clearKeys();
                return;
            case 12:
                animFrame++;
                if (animFrame > animFrameCount) {
                    // After the landlord animation, the human plays through mode 1 if they are the
                    // landlord. Otherwise the AI plays through mode 0.
                    if (currentPlayer == 0) {
                        mode = 1;
                    } else {
                        mode = 0;
                    }
                    animFrame = 0;
                    return;
                }
                break;
            case 13:
                if (keyStates[4] != 1 && keyStates[15] != 1) {
                    break;
                }
                clearKeys();
                // A gain above zero marks that player as a winner on the result screen. A zero or
                // negative gain marks a loss.
                if (humanGain > 0) {
                    humanWon = true;
                } else {
                    humanWon = false;
                }
                if (secondGain > 0) {
                    secondWon = true;
                } else {
                    secondWon = false;
                }
                if (thirdGain > 0) {
                    thirdWon = true;
                } else {
                    thirdWon = false;
                }
                mode = 11;
                break;
            case 16:
                // Bidding input is read only while bidCursor is in 0 to 3. Any value of 4 or more
                // ignores bids but still clears keys.
                if (bidCursor < 4) {
                    if (keyStates[2] == 1 || keyStates[2] == 3) {
                        bidCursor--;
                    }
                    if (keyStates[3] == 1 || keyStates[3] == 3) {
                        bidCursor++;
                    }
                    bidCursor = bidCursor > 3 ? 0 : bidCursor;
                    bidCursor = bidCursor < 0 ? 3 : bidCursor;
                    if (keyStates[4] == 1) {
                        keyLatch = false;
                        // Cursor 0 to 3 maps to a bid of 3 down to 0. A bid of 0 is stored as -1,
                        // which means no bid.
                        piles[0].bid = 3 - bidCursor;
                        if (piles[0].bid == 0) {
                            piles[0].bid = -1;
                        }
                        // A bid of 3 is the highest, so the human becomes landlord at once.
                        if (piles[0].bid == 3) {
                            bidValue = 3;
                            currentPlayer = 0;
                        } else if (piles[0].bid != -1 || piles[1].bid != -1 || piles[2].bid != -1) {
                            // The highest bid wins. A tie goes to the lower player index, because
                            // only a strictly higher bid takes over.
                            if (piles[1].bid > piles[0].bid) {
                                if (piles[2].bid > piles[1].bid) {
                                    bidValue = piles[2].bid;
                                    currentPlayer = 2;
                                } else {
                                    bidValue = piles[1].bid;
                                    currentPlayer = 1;
                                }
                            } else if (piles[2].bid > piles[0].bid) {
                                bidValue = piles[2].bid;
                                currentPlayer = 2;
                            } else {
                                bidValue = piles[0].bid;
                                currentPlayer = 0;
                            }
                        }
                        // When no one bids, player 1 becomes landlord at a bid value of 1.
                        if (currentPlayer == -1) {
                            currentPlayer = 1;
                            bidValue = 1;
                        }
                        // The landlord is fixed before the bottom cards are added, so they go to
                        // that pile.
                        GameUtils.makeLandlord(piles[currentPlayer]);
                        lastPlayer = currentPlayer;
                        landlord = (byte) currentPlayer;
                        // the landlord takes the three bottom cards
                        for (int i = 0; i < 3; i++) {
                            GameUtils.addCard(piles[landlord], bottomCards[i]);
                        }
                        mode = 12;
                        biddingDone = true;
                    }
                }
                clearKeys();
                return;
            case 17:
                {
                    GameCanvas canvas = this;
                    // Keys 0 and 2 move the cursor back and keys 1 and 3 move it forward. Any
                    // state of 1 or more counts, so a held key repeats every frame.
                    if (keyStates[0] < 1 && keyStates[2] < 1) {
                        if (keyStates[1] >= 1 || keyStates[3] >= 1) {
                            canvas.shopCursor++;
                            clearKeys();
                        }
                    } else {
                        canvas.shopCursor--;
                        clearKeys();
                    }
                    // The shop cursor wraps over items 0 to 5.
                    canvas.shopCursor = canvas.shopCursor < 0 ? 5 : canvas.shopCursor;
                    canvas.shopCursor = canvas.shopCursor > 5 ? 0 : canvas.shopCursor;
                    if (keyStates[16] >= 1) {
                        // Leaving drops the shop images so they can be reclaimed, and returns to
                        // bidding.
                        canvas.shopImages = null;
                        canvas.shopBackground = null;
                        canvas.mode = 16;
                    }
                    if (keyStates[4] >= 1 || keyStates[15] >= 1) {
                        canvas.keyLatch = false;
                        switch (canvas.shopCursor) {
                            case 0:
                                if (canvas.itemCounts[0] > 0) {
                                    canvas.itemCounts[0]--;
                                    canvas.usedItem = 0;
                                }
                                break;
                            case 1:
                                if (canvas.itemCounts[1] > 0) {
                                    canvas.itemCounts[1]--;
                                    canvas.usedItem = 1;
                                }
                                break;
                            case 2:
                                if (canvas.itemCounts[2] > 0) {
                                    canvas.itemCounts[2]--;
                                    canvas.usedItem = 2;
                                }
                                break;
                            case 3:
                                if (canvas.itemCounts[3] > 0) {
                                    // Items 3 to 5 are counted in steps of 10 or 20, so a count
                                    // below one step can go negative once used.
                                    canvas.itemCounts[3] -= 10;
                                    canvas.usedItem = 3;
                                }
                                break;
                            case 4:
                                if (canvas.itemCounts[4] > 0) {
                                    canvas.itemCounts[4] -= 20;
                                    canvas.usedItem = 4;
                                }
                                break;
                            case 5:
                                if (canvas.itemCounts[5] > 0) {
                                    canvas.itemCounts[5] -= 20;
                                    canvas.usedItem = 5;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    clearKeys();
                    return;
                }
            case 18:
                turnTicks++;
                if (turnTicks > turnLimit) {
                    turnTicks = 0;
                    mode = 1;
                    return;
                }
                break;
            case 22:
                animFrame++;
                if (animFrame > 22) {
                    animFrame = 0;
                    mode = 8;
                    return;
                }
                break;
            case 30:
                if (keyStates[4] != 1 && keyStates[15] != 1) {
                    break;
                }
                clearKeys();
                // story pages advance two lines at a time
                if (storyPage + 2 >= storyLines.length) {
                    // The story images are released, and the two portraits for the offer screen
                    // are loaded in their place.
                    portraitImages[2] = null;
                    storyImage = null;
                    portraitImages[0] = loadImage(new StringBuffer().append("/player_").append(leftPortrait).append(".png").toString());
                    portraitImages[1] = loadImage(new StringBuffer().append("/player_").append(rightPortrait).append(".png").toString());
                    animTicks = 0;
                    storyPage = 0;
                    mode = 31;
                    return;
                }
                storyPage += 2;
                return;
            case 31:
                // Offer input runs only while the offer is shown and no lack-of-money notice is
                // up. After notEnoughMoney is set, this block does not run again in this mode.
                if (offerVisible && !notEnoughMoney) {
                    if (keyStates[0] == 1) {
                        clearKeys();
                        // The offer cursor wraps over the three offers, 0 to 2.
                        if (offerCursor != 0) {
                            offerCursor--;
                            return;
                        }
                        offerCursor = 2;
                        return;
                    }
                    if (keyStates[1] == 1) {
                        clearKeys();
                        if (offerCursor != 2) {
                            offerCursor++;
                            return;
                        }
                        offerCursor = 0;
                        return;
                    }
                    if (keyStates[15] != 1 && keyStates[4] != 1) {
                        // Skipping the offer closes the panel and goes to mode 8 without buying
                        // anything.
                        if (keyStates[16] == 1) {
                            clearKeys();
                            animFrame = 0;
                            offerCursor = 0;
                            mode = 8;
                            panelOpening = false;
                            panelOpen = false;
                            panelClosing = false;
                            offerVisible = false;
                            offerClosing = false;
                            animTicks = 0;
                            return;
                        }
                        break;
                    }
                    clearKeys();
                    animFrame = 0;
                    switch (offerCursor) {
                        case 0:
                            this.chosenItem = (byte) firstOffer;
                            break;
                        case 1:
                            this.chosenItem = (byte) secondOffer;
                            break;
                        case 2:
                            this.chosenItem = (byte) thirdOffer;
                            break;
                        default:
                            break;
                    }
                    // A purchase needs enough money to cover the price, leaving at least zero.
                    if (characters[playerIndex].money - shopItems[this.chosenItem].price >= 0) {
                        characters[playerIndex].money -= shopItems[this.chosenItem].price;
                        // Money is saved before ownership is set and saved, so both updates are
                        // recorded.
                        saveProgress();
                        byte chosenItem = this.chosenItem;
                        ownedItems[chosenItem] = true;
                        // Items are applied after the new item is marked owned, so it takes effect
                        // at once.
                        GameUtils.applyItems();
                        saveItems();
                        offerCursor = 0;
                        mode = 22;
                        panelOpening = false;
                        panelOpen = false;
                        panelClosing = false;
                        offerVisible = false;
                        offerClosing = false;
                        animTicks = 0;
                        return;
                    }
                    notEnoughMoney = true;
                    return;
                }
                break;
            default:
                break;
        }
    }
}
