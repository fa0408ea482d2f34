/*
 * Runs one level of a chain-shooting game inside paint. Each repaint turns the game's aim angle
 * into a shot velocity, draws the screen, advances the bead chain speed steps along the PathMap
 * track, and then draws beads and shots. Beads sit in a fixed array ordered from the front of the
 * chain (index 0, furthest along the track) to the newest bead at beadCount-1, and spawnBead
 * appends behind it. A shot that touches a bead is inserted into the chain, markChain starts a
 * blast on any run of three or more equal colours, and a run whose blast has finished is cut out
 * of the array and scored. The state field, together with the game's screenState, resultSaved and
 * scoreValue, ends the level and saves the score once.
 */
package app.marble;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MarbleCanvas extends Canvas {

    private BallGameCanvas game;
    /**
     * Fixed pool of maxBeads beads. Only indices below beadCount are live, with index 0 furthest
     * along the track.
     */
    private Bead[] beads;
    /**
     * shots[0] is the loaded or flying shot and shots[1] holds the next colour, which moves into
     * shots[0] after each shot.
     */
    Slot[] shots;
    private int beadCount = 0;
    /**
     * Index of the bead behind the last gap found while closing gaps; 0 means no gap is pending.
     * Once the gap is gone, markChain checks the join at that index.
     */
    private int pendingIndex = 0;
    /**
     * beadCount is capped at maxBeads-1, so slot beadCount always exists for the shift loops that
     * read or write one slot past the live beads.
     */
    private int maxBeads = 170;
    /**
     * Track steps per repaint. It is multiplied by 4 once, when the first bead reaches the end of
     * the track.
     */
    private int speed = 3;
    /**
     * 0 while playing; 1 once a bead reached the end, which stops spawning, shot hits and gap
     * closing; 2 when no bead could move; 3 when the chain is empty. States 2 and 3 stop both the
     * update and the bead drawing in paint.
     */
    private int state = 0;
    /**
     * Colour of the current same-colour run that spawnBead is laying down; runLeft below counts
     * the beads still to add in that run.
     */
    private int nextColor = 0;
    private int runLeft = 0;
    /**
     * Beads added by spawnBead, compared with the level's spawnLimit. The bead placed by the
     * constructor is not counted.
     */
    private int spawned = 0;

    /**
     * Builds the track for the current level, fills both pools, centres every shot with zero
     * velocity, and places one colour-1 bead at track step 0, leaving beadCount at 1.
     */
    MarbleCanvas(BallGameCanvas game) throws IOException {
        this.game = game;
        this.game.track = new PathMap(
                this.game.levelPathImages[this.game.levelIndex],
                this.game.pathOffset,
                0
        );

        this.beads = new Bead[maxBeads];
        for (int i = 0; i < maxBeads; i++) {
            this.beads[i] = new Bead();
        }

        this.shots = new Slot[3];
        for (int i = 0; i < 3; i++) {
            this.shots[i] = new Slot();

            this.shots[i].velY = 0;
            this.shots[i].velX = 0;

            this.shots[i].x = this.game.getWidth() / 2;
            this.shots[i].y = this.game.getHeight() / 2;

            // randomInt returns 0 to 499, so % 2 gives colour 0 or 1 only.
            this.shots[i].colour = randomInt() % 2;
        }

        this.pendingIndex = 0;

        this.beadCount = 0;
        this.beads[this.beadCount].pathIndex = 0;
        this.beads[this.beadCount].colour = 1;

        if (this.beadCount < this.maxBeads - 1) {
            this.beadCount++;
        }
    }

    /**
     * Appends a bead at track step 0 behind the chain. When the run is used up, it draws a new
     * length of 0 to 5 and a colour of 0 to 3. For a drawn length of 3, runLeft drops to 2, 1 and
     * 0 over three calls, so three beads share the colour; a length of 0 still yields one bead. At
     * the cap the count stays at maxBeads-1 and that last slot is rewritten.
     */
    private void spawnBead() {
        if (this.runLeft <= 0) {
            this.runLeft = randomInt() % 6;
            this.nextColor = randomInt() % 4;
        }
        this.runLeft--;

        this.beads[this.beadCount].colour = this.nextColor;
        this.beads[this.beadCount].pathIndex = 0;
        this.beads[this.beadCount].blastFrame = 0;

        if (this.beadCount < this.maxBeads - 1) {
            this.beadCount++;
        }
        this.spawned++;
    }

    /**
     * Order per repaint: shot velocity and aim offsets, shot movement, HUD, up to speed update
     * steps, bead drawing, removal of at most one finished blast run, then the shots, the pause
     * icon and the score.
     */
    protected final void paint(Graphics graphics) {
        // Beads per level are 20 for indices 0-2, 30 for 3-6, 35 for 7 and 40 for 8-9. Any other
        // index leaves 0, so spawnBead is never called and the level ends once the chain is empty.
        int spawnLimit = 0;
        switch (this.game.levelIndex) {
            case 0: spawnLimit = 20; break;
            case 1: spawnLimit = 20; break;
            case 2: spawnLimit = 20; break;
            case 3: spawnLimit = 30; break;
            case 4: spawnLimit = 30; break;
            case 5: spawnLimit = 30; break;
            case 6: spawnLimit = 30; break;
            case 7: spawnLimit = 35; break;
            case 8: spawnLimit = 40; break;
            case 9: spawnLimit = 40; break;
            default:
                break;
        }

        // Each quadrant reuses table indices 0..89 and then swaps and negates the components.
        {
            int angleIndex;
            if (this.game.aimAngle < 90) {
                angleIndex = this.game.aimAngle;
            } else if (this.game.aimAngle < 180) {
                angleIndex = this.game.aimAngle - 90;
            } else if (this.game.aimAngle < 270) {
                angleIndex = this.game.aimAngle - 180;
            } else {
                angleIndex = this.game.aimAngle - 270;
            }

            this.shots[0].velX = (int) CurveTable.sine[angleIndex];
            this.shots[0].velY = (int) CurveTable.cosine[angleIndex];

            if (this.game.aimAngle < 90) {
                int angle = this.game.aimAngle;
                // Speed is 9/10000 of the table value, so a table value of 10000 gives 9, doubled
                // below to 18 pixels per repaint. Negating y makes angles below 90 move the shot
                // up the screen.
                this.shots[0].velX = (int) (9L * CurveTable.sine[angle] / 10000L);
                this.shots[0].velY = (int) (9L * CurveTable.cosine[angle] / 10000L);

                this.shots[0].velY = -this.shots[0].velY;

                // Same direction scaled by 75/10000 into the game's aim offsets. A table value of
                // 10000 gives 75.
                this.game.aimX = (int) (75L * CurveTable.sine[angle]) / 10000;
                this.game.aimY = (int) (75L * CurveTable.cosine[angle]) / 10000;
                this.game.aimY = -this.game.aimY;
            } else if (this.game.aimAngle < 180) {
                // For 90 to 179 the sine and cosine roles swap and both components stay positive,
                // so the shot moves right and down.
                int angle = this.game.aimAngle - 90;
                this.shots[0].velX = (int) (9L * CurveTable.cosine[angle] / 10000L);
                this.shots[0].velY = (int) (9L * CurveTable.sine[angle] / 10000L);

                this.game.aimX = (int) (75L * CurveTable.cosine[angle]) / 10000;
                this.game.aimY = (int) (75L * CurveTable.sine[angle]) / 10000;
            } else if (this.game.aimAngle < 270) {
                // For 180 to 269 the roles match the first quadrant with x negated, so the shot
                // moves left and down.
                int angle = this.game.aimAngle - 180;
                this.shots[0].velX = (int) (9L * CurveTable.sine[angle] / 10000L);
                this.shots[0].velY = (int) (9L * CurveTable.cosine[angle] / 10000L);

                this.game.aimX = (int) (75L * CurveTable.sine[angle]) / 10000;
                this.game.aimY = (int) (75L * CurveTable.cosine[angle]) / 10000;
                this.game.aimX = -this.game.aimX;

                this.shots[0].velX = -this.shots[0].velX;
            } else if (this.game.aimAngle < 360) {
                // For 270 to 359 the roles swap and both components are negated, so the shot moves
                // left and up.
                int angle = this.game.aimAngle - 270;
                this.shots[0].velX = (int) (9L * CurveTable.cosine[angle] / 10000L);
                this.shots[0].velY = (int) (9L * CurveTable.sine[angle] / 10000L);

                this.shots[0].velX = -this.shots[0].velX;
                this.shots[0].velY = -this.shots[0].velY;

                this.game.aimX = (int) (75L * CurveTable.cosine[angle]) / 10000;
                this.game.aimY = (int) (75L * CurveTable.sine[angle]) / 10000;
                this.game.aimX = -this.game.aimX;
                this.game.aimY = -this.game.aimY;
            }

            this.shots[0].velX <<= 1;
            this.shots[0].velY <<= 1;
        }

        // aimState 1 means the shot is flying. It is set back to 0, with the shot recentred, after
        // a hit or after the shot leaves the screen.
        if (this.game.aimState == 1) {
            this.shots[0].x += this.shots[0].velX;
            this.shots[0].y += this.shots[0].velY;
        }

        // Background and gun are centred on the canvas, while the back and level images are
        // anchored to the bottom-right and top-right corners.
        graphics.drawImage(
                this.game.backgroundImage,
                this.game.getWidth() / 2 - this.game.backgroundImage.getWidth() / 2,
                this.game.getHeight() / 2 - this.game.backgroundImage.getHeight() / 2,
                Graphics.TOP | Graphics.LEFT
        );

        graphics.drawImage(
                this.game.backImage,
                this.game.getWidth() - this.game.backImage.getWidth(),
                this.game.getHeight() - this.game.backImage.getHeight(),
                Graphics.TOP | Graphics.LEFT
        );

        graphics.drawImage(
                this.game.scoreIcon,
                1,
                2,
                0
        );

        graphics.drawImage(
                this.game.levelImage,
                this.game.getWidth() - this.game.levelImage.getWidth(),
                0,
                Graphics.TOP | Graphics.LEFT
        );

        graphics.drawImage(
                this.game.gunImage,
                this.game.getWidth() / 2 - this.game.gunImage.getWidth() / 2,
                this.game.getHeight() / 2 - this.game.gunImage.getHeight() / 2,
                Graphics.TOP | Graphics.LEFT
        );

        // The level picture is positioned using the path image's size, not its own.
        graphics.drawImage(
                this.game.levelImages[this.game.levelIndex],
                this.game.getWidth() / 2 - this.game.levelPathImages[this.game.levelIndex].getWidth() / 2,
                this.game.getHeight() / 2 - this.game.levelPathImages[this.game.levelIndex].getHeight() / 2,
                0
        );

        this.game.drawNumber(graphics, this.game.scoreValue, this.game.scoreIcon.getWidth(), 0);

        // fontStrip width / 10 is taken as one digit's width, and (n / 10 + 1) is the digit count
        // for n up to 99. Level number 10 (index 9) has two digits and sits at width - 2 * glyph +
        // 3; the other levels use a 2 px margin instead.
        if (this.game.levelIndex == 9) {
            this.game.drawNumber(
                    graphics,
                    this.game.levelIndex + 1,
                    this.game.getWidth() - this.game.fontStrip.getWidth() / 10 * ((this.game.levelIndex + 1) / 10 + 1) + 3,
                    0
            );
        } else {
            this.game.drawNumber(
                    graphics,
                    this.game.levelIndex + 1,
                    this.game.getWidth() - this.game.fontStrip.getWidth() / 10 * ((this.game.levelIndex + 1) / 10 + 1) - 2,
                    0
            );
        }

        // States 2 and 3 freeze the chain: no movement, spawning or bead drawing happens.
        if (this.state != 2 && this.state != 3) {
            // Each pass moves every bead one track step, so speed sets how fast the chain crawls.
            for (int step = 0; step < this.speed; step++) {
                // With no live beads, spawning continues until spawnLimit is reached. After that
                // the level ends. resultSaved makes the unlock and score save run only once.
                if (this.beadCount <= 0) {
                    if (this.spawned < spawnLimit) {
                        this.spawnBead();
                    } else if (this.game.levelIndex == 10) {
                        this.game.screenState = 9;
                    } else {
                        this.game.screenState = 8;
                        if (this.game.resultSaved == 0) {
                            this.game.resultSaved = 1;
                            // Example: finishing index 0 makes levelIndex 1. With unlockedLevels
                            // at 1, the test 1 <= 2 holds, so unlockedLevels becomes 1 and level 1
                            // is stored unlocked before the count is read back.
                            this.game.levelIndex++;
                            if (this.game.unlockedLevels <= this.game.levelIndex + 1) {
                                this.game.unlockedLevels = this.game.levelIndex;
                                ScoreStore.unlockLevel(this.game.unlockedLevels, true);
                            }
                            this.game.unlockedLevels = BallGameCanvas.countUnlockedLevels();
                            ScoreStore.addTopScore(this.game.scoreValue);
                        }
                    }
                } else if (!this.circlesOverlap(
                        this.game.track.pathX[this.beads[this.beadCount - 1].pathIndex],
                        this.game.track.pathY[this.beads[this.beadCount - 1].pathIndex],
                        this.game.greenBalls[0].getWidth() / 2,
                        this.game.track.pathX[0],
                        this.game.track.pathY[0],
                        this.game.greenBalls[0].getWidth() / 2
                )) {
                    // the path entrance is free again, so the next bead may come in
                    if (this.state == 0 && this.spawned < spawnLimit) {
                        // The newest bead is at beadCount-1, and the test above uses the ball
                        // width as diameter against track step 0. The entrance is only reopened in
                        // state 0.
                        this.spawnBead();
                    }
                }

                // Counts beads that advanced this step. A value of 0 afterwards means every bead
                // is parked at the last step.
                int moved = 0;
                for (int i = 0; i < this.beadCount; i++) {
                    // A bead at the last usable track step stays there. The first such bead
                    // multiplies speed by 4, once, because state leaves 0 at the same time.
                    if (this.beads[i].pathIndex >= this.game.track.pathLength - 1) {
                        if (this.state == 0) {
                            this.speed <<= 2;
                        }
                        this.state = 1;
                        this.beads[i].pathIndex = this.game.track.pathLength - 1;
                    } else {
                        moved++;
                        this.beads[i].pathIndex++;
                    }

                    // Shot hits and gap closing sit inside the per-bead loop, so the shot is
                    // tested against each bead's new position and the gap scan runs once per bead.
                    if (this.state == 0) {
                        if (this.circlesOverlap(
                                this.shots[0].x,
                                this.shots[0].y,
                                this.game.greenBalls[0].getWidth() / 2,
                                this.game.track.pathX[this.beads[i].pathIndex],
                                this.game.track.pathY[this.beads[i].pathIndex],
                                this.game.greenBalls[0].getWidth() / 2
                        ) || this.shots[0].x < -10 || this.shots[0].x > this.game.getWidth() + 10
                                || this.shots[0].y < -10 || this.shots[0].y > this.game.getHeight() + 10) {
                            // The outer test also fires when the shot is more than 10 px outside
                            // the canvas. Only a real overlap inserts a bead, but both cases reset
                            // the shot.
                            if (this.circlesOverlap(
                                    this.shots[0].x,
                                    this.shots[0].y,
                                    this.game.greenBalls[0].getWidth() / 2,
                                    this.game.track.pathX[this.beads[i].pathIndex],
                                    this.game.track.pathY[this.beads[i].pathIndex],
                                    this.game.greenBalls[0].getWidth() / 2
                            )) {
                                // push the front of the chain forward and insert the shot bead behind the hit one
                                int hitIndex = i;
                                // carry starts as the hit bead's old step, which the inserted bead
                                // takes over. blastCarry of 0 gives the inserted bead no blast.
                                int carry = this.beads[hitIndex].pathIndex;
                                int blastCarry = 0;
                                int prevColour = 0;
                                int px = this.game.track.pathX[this.beads[hitIndex].pathIndex];
                                int py = this.game.track.pathY[this.beads[hitIndex].pathIndex];
                                // px,py is the hit bead's old position. Beads 0 through hitIndex
                                // are pushed forward one step at a time until the hit bead no
                                // longer overlaps that spot, which opens room for the new bead.
                                while (this.circlesOverlap(
                                        px,
                                        py,
                                        this.game.greenBalls[0].getWidth() / 2,
                                        this.game.track.pathX[this.beads[hitIndex].pathIndex],
                                        this.game.track.pathY[this.beads[hitIndex].pathIndex],
                                        this.game.greenBalls[0].getWidth() / 2
                                )) {
                                    for (int k = hitIndex; k >= 0; k--) {
                                        // A bead stops at the last track step, where the end of
                                        // the chain is found.
                                        if (this.beads[k].pathIndex < this.game.track.pathLength - 1) {
                                            this.beads[k].pathIndex++;
                                        }
                                    }
                                }

                                // Shifts colours, track positions and blast frames back by one
                                // slot from hitIndex+1 through beadCount, with the shot colour
                                // taking slot hitIndex+1. Slot beadCount exists because beadCount
                                // never exceeds maxBeads-1.
                                for (int k = hitIndex + 1; k <= this.beadCount; k++) {
                                    if (k == hitIndex + 1) {
                                        prevColour = this.beads[k].colour;
                                        this.beads[k].colour = this.shots[0].colour;
                                    } else {
                                        int colourTmp = this.beads[k].colour;
                                        this.beads[k].colour = prevColour;
                                        prevColour = colourTmp;
                                    }

                                    int pathTmp = this.beads[k].pathIndex;
                                    this.beads[k].pathIndex = carry;
                                    carry = pathTmp;
                                    int blastTmp = this.beads[k].blastFrame;
                                    this.beads[k].blastFrame = blastCarry;
                                    blastCarry = blastTmp;
                                }

                                // Capped like spawnBead. At the cap, the bead shifted into slot
                                // beadCount falls outside the live range.
                                if (this.beadCount < this.maxBeads - 1) {
                                    this.beadCount++;
                                }

                                // i+1 is the inserted bead, so a run of three or more that
                                // includes it starts blasting.
                                this.markChain(i + 1);
                            }

                            this.game.aimState = 0;
                            this.shots[0].velY = 0;
                            this.shots[0].velX = 0;
                            this.shots[0].x = this.game.getWidth() / 2;
                            this.shots[0].y = this.game.getHeight() / 2;
                            // The waiting colour becomes the loaded shot, and the next colour is
                            // copied from a random live bead. beadCount is at least 1 here because
                            // this runs inside the loop over live beads.
                            this.shots[0].colour = this.shots[1].colour;
                            this.shots[1].colour = this.beads[randomInt() % this.beadCount].colour;
                        }

                        // look for a gap in the chain and pull the front part back to close it
                        int found = 0;
                        if (this.beadCount >= 2) {
                            int k = this.beadCount - 1;
                            while (k > 0) {
                                int beadPos = this.beads[k].pathIndex;
                                int prevPos = this.beads[k - 1].pathIndex;
                                // A bead lagging more than ball height + 2 steps behind the one
                                // ahead marks a gap. Example: with height 16, bead k at step 100
                                // and bead k-1 at 120, 100 < 102 holds, so beads 0..k-1 are pulled
                                // back.
                                if (beadPos < prevPos - this.game.greenBalls[0].getHeight() - 2) {
                                    found = 1;
                                    if (this.pendingIndex != k) {
                                        this.pendingIndex = k;
                                    }
                                    if (k > 0) {
                                        k--;
                                    }
                                    break;
                                }
                                k--;
                            }

                            // With no gap left, the bead that was behind the last gap is checked
                            // for a new match at the join.
                            if (found == 0 && this.pendingIndex != 0) {
                                this.markChain(this.pendingIndex);
                                this.pendingIndex = 0;
                            }

                            if (found == 1) {
                                // Beads 0..k-1 move back 2 steps. Because this runs once per bead
                                // in the loop, the front can be pulled back several times in one
                                // update step.
                                for (int m = k; m >= 0; m--) {
                                    this.beads[m].pathIndex -= 2;
                                }
                            }
                        }
                    }
                }

                // Checked after every step. An empty chain ends the level with screenState 8, or 9
                // for index 10. Otherwise, a step in which no bead moved means the whole chain
                // reached the end, giving screenState 7. resultSaved keeps the top score from
                // being added twice.
                if (this.beadCount <= 0) {
                    this.state = 3;
                    if (this.game.levelIndex == 10) {
                        if (this.game.resultSaved == 0) {
                            this.game.resultSaved = 1;
                            ScoreStore.addTopScore(this.game.scoreValue);
                        }
                        this.game.screenState = 9;
                    } else {
                        if (this.game.resultSaved == 0) {
                            this.game.resultSaved = 1;
                            ScoreStore.addTopScore(this.game.scoreValue);
                        }
                        this.game.screenState = 8;
                    }
                } else if (moved == 0) {
                    this.state = 2;
                    this.game.screenState = 7;
                    if (this.game.resultSaved == 0) {
                        this.game.resultSaved = 1;
                        ScoreStore.addTopScore(this.game.scoreValue);
                    }
                }
            }

            // animTick advances every repaint and picks one of six ball frames. A bead with
            // blastFrame above 0 shows the blast frames instead and advances its blast counter.
            for (int i = 0; i < this.beadCount; i++) {
                this.beads[i].animTick++;
                if (this.beads[i].blastFrame > 0) {
                    graphics.drawImage(
                            this.game.blastImages[this.beads[i].blastFrame % this.game.blastCount],
                            this.game.track.pathX[this.beads[i].pathIndex],
                            this.game.track.pathY[this.beads[i].pathIndex],
                            Graphics.HCENTER | Graphics.VCENTER
                    );
                    this.beads[i].blastFrame++;
                } else if (this.beads[i].colour == 0) {
                    graphics.drawImage(
                            this.game.redBalls[this.beads[i].animTick % 6],
                            this.game.track.pathX[this.beads[i].pathIndex],
                            this.game.track.pathY[this.beads[i].pathIndex],
                            Graphics.HCENTER | Graphics.VCENTER
                    );
                } else if (this.beads[i].colour == 1) {
                    graphics.drawImage(
                            this.game.yellowBalls[this.beads[i].animTick % 6],
                            this.game.track.pathX[this.beads[i].pathIndex],
                            this.game.track.pathY[this.beads[i].pathIndex],
                            Graphics.HCENTER | Graphics.VCENTER
                    );
                } else if (this.beads[i].colour == 2) {
                    graphics.drawImage(
                            this.game.blueBalls[this.beads[i].animTick % 6],
                            this.game.track.pathX[this.beads[i].pathIndex],
                            this.game.track.pathY[this.beads[i].pathIndex],
                            Graphics.HCENTER | Graphics.VCENTER
                    );
                } else {
                    graphics.drawImage(
                            this.game.greenBalls[this.beads[i].animTick % 6],
                            this.game.track.pathX[this.beads[i].pathIndex],
                            this.game.track.pathY[this.beads[i].pathIndex],
                            Graphics.HCENTER | Graphics.VCENTER
                    );
                }
            }
        }

        // remove the first run whose blast animation has finished
        int idx = 0;
        while (idx < this.beadCount) {
            // A blastFrame above blastCount means the blast animation has played through.
            if (this.beads[idx].blastFrame <= this.game.blastCount) {
                idx++;
                continue;
            }

            // Walks back to the first bead of the same colour that is also blasting, then counts
            // forward. Example: a run at 3..5 gives runStart 3 and runLen 3, and runStart then
            // ends at 5, the run's last bead.
            int start = idx;
            int runStart;
            for (runStart = start; runStart >= 0 && this.beads[runStart].colour == this.beads[start].colour && this.beads[runStart].blastFrame != 0; runStart--) {
            }
            runStart++;

            int runLen = 0;
            while (this.beads[runStart].colour == this.beads[start].colour && this.beads[runStart].blastFrame != 0) {
                runLen++;
                runStart++;
            }
            if (runStart > 0) {
                runStart--;
            }

            if (this.beadCount - runLen < 0) {
                break;
            }

            // Copies each bead from slot runStart into slot runStart-runLen, up to slot beadCount.
            // Continuing the example, slot 6 goes to 3, slot 7 to 4, and so on.
            while (runStart < this.beadCount) {
                runStart++;
                this.beads[runStart - runLen].pathIndex = this.beads[runStart].pathIndex;
                this.beads[runStart - runLen].colour = this.beads[runStart].colour;
                this.beads[runStart - runLen].blastFrame = this.beads[runStart].blastFrame;
            }

            this.beadCount -= runLen;
            // Unused slots get colour -1. markChain treats that as no bead, and it stops the
            // colour scans at the chain's end.
            for (int k = this.beadCount; k < this.maxBeads; k++) {
                this.beads[k].pathIndex = 0;
                this.beads[k].colour = -1;
                this.beads[k].blastFrame = 0;
            }

            // Each bead is worth 200 points, so a run of three scores 600. The break removes only
            // one run per repaint.
            this.game.scoreValue = this.game.scoreValue + runLen * 200;
            break;
        }

        // shots[1] is drawn first, so the loaded shot shots[0] appears on top when both sit at the
        // centre.
        for (int s = 1; s >= 0; s--) {
            int colour = this.shots[s].colour;
            int x = this.shots[s].x;
            int y = this.shots[s].y;
            if (colour == 0) {
                graphics.drawImage(
                        this.game.redBalls[0],
                        x,
                        y,
                        Graphics.HCENTER | Graphics.VCENTER
                );
            } else if (colour == 1) {
                graphics.drawImage(
                        this.game.yellowBalls[0],
                        x,
                        y,
                        Graphics.HCENTER | Graphics.VCENTER
                );
            } else if (colour == 2) {
                graphics.drawImage(
                        this.game.blueBalls[0],
                        x,
                        y,
                        Graphics.HCENTER | Graphics.VCENTER
                );
            } else {
                graphics.drawImage(
                        this.game.greenBalls[0],
                        x,
                        y,
                        Graphics.HCENTER | Graphics.VCENTER
                );
            }
        }

        // Anchor 20 is TOP|LEFT. The pause icon is drawn only while not paused and is placed using
        // the play image's height.
        if (!this.game.paused) {
            graphics.drawImage(
                    this.game.pauseImage,
                    0,
                    this.game.getHeight() - this.game.playImage.getHeight(),
                    20
            );
        }

        // Drawing the score again here puts it above the beads and shots.
        this.game.drawNumber(graphics, this.game.scoreValue, this.game.scoreIcon.getWidth(), 0);
    }

    // starts the blast of a same-coloured run of at least three beads around index
    private void markChain(int index) {
        if (this.beads[index].colour < 0) {
            return;
        }

        // Scans back to the run's first bead and forward past its last; start then steps back onto
        // the last bead. Example: a run at 4..7 gives count 4 and start 7.
        int start;
        for (start = index; start >= 0 && this.beads[start].colour == this.beads[index].colour; start--) {
        }
        start++;

        int count = 0;
        while (this.beads[start].colour == this.beads[index].colour) {
            count++;
            start++;
        }
        if (start > 0) {
            start--;
        }

        // count > 2 requires at least three beads. Raising blastFrame from 0 to 1 starts the blast
        // that paint draws and later removes.
        if (count > 2) {
            for (int k = start; k > start - count; k--) {
                this.beads[k].blastFrame++;
            }
        }
    }

    private static Random random = new Random();

    /**
     * Returns 0 to 499: the low 16 random bits (0..65535) are multiplied by 500 and divided by
     * 65536, so 65535 gives 499. The product fits in an int.
     */
    private static int randomInt() {
        return ((random.nextInt() & 0xFFFF) * 500) >> 16;
    }

    // compares the integer square root of the centre distance with the sum of the radii
    private boolean circlesOverlap(int x1, int y1, int r1, int x2, int y2, int r2) {
        // root stays 1 for squared distances 0 to 3. Otherwise k climbs until k*k reaches distSq:
        // 16 gives root 4, and 10 gives root 3 at k=4. Two balls of radius 8 therefore overlap at
        // distance 15 but not at 16.
        int root = 1;
        int distSq = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
        if (distSq >= 3) {
            for (int k = 2; k <= distSq / 2 + 1; k++) {
                if (distSq == k * k) {
                    root = k;
                    break;
                }
                if (distSq < k * k) {
                    root = k - 1;
                    break;
                }
                root = distSq;
            }
        }

        return root < r1 + r2;
    }
}
