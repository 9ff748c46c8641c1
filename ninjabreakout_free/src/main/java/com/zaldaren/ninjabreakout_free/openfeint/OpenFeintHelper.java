/*
 * Static helpers that post a score to a leaderboard and unlock achievements through OpenFeint,
 * doing nothing when Constants.OPENFEINT_ENABLED is false. Each runs asynchronously in two steps.
 * It first fetches the server's current state (the player's stored score, or whether the
 * achievement is already unlocked), then sends a change from inside that callback only when the
 * change matters. Exceptions are printed and the SDK's failure callbacks are empty, so callers
 * learn nothing about the outcome. The enum maps each achievement to its OpenFeint id string.
 */
package com.zaldaren.ninjabreakout_free.openfeint;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.zaldaren.ninjabreakout_free.Constants;

public class OpenFeintHelper {
    /**
     * Id of the leaderboard that callers pass as leaderboardId to addScoreToOpenFeint.
     */
    public static final String LeaderboardId = "669846";

    /**
     * Each constant carries the OpenFeint achievement id that
     * addAchievementToOpenFeint(OpenFeintAchievement) forwards to the String overload.
     */
    public static enum OpenFeintAchievement {
        Beginner("879282"),
        Skilled("879292"),
        Advanced("879302"),
        Professional("879312"),
        Master("879322"),

        StartUp("879332"),
        Lucky("879342"),
        Rich("879352"),
        Banker("879362"),
        Tycoon("879372"),

        ThruBric("879382"),
        SetOffExploding("879392"),

        Fireball("879412"),
        ShootingPaddle("879422"),
        GrabPaddle("879432"),
        ExtraLife("879442"),
        WarpLevel("879452"),
        ZapBricks("879462"),
        SlowBall("879472"),
        MultiplyExploding("879482"),
        KillPaddle("879492"),
        MiniBall("879502"),
        FastBall("879512"),
        MiniPaddle("879522"),
        FallingBricks("879532"),
        ExpandPaddle("879542"),
        ShrinkPaddle("879552"),
        SplitBall("879562"),
        MegaBall("879572"),
        BonusCollector("879582"),

        LiteDestroyer("879592"),
        MediumDestroyer("879612"),
        HardDestroyer("879632"),

        YoYo("879652"),
        PingPong("879672"),
        Tennis("879692");

        private String id;

        private OpenFeintAchievement(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static void addScoreToOpenFeint(int score, String leaderboardId) {
        if (Constants.OPENFEINT_ENABLED) {
            // s and l are final so the anonymous callbacks below can capture them.
            final Score s = new Score(score, null);
            final Leaderboard l = new Leaderboard(leaderboardId);
            try {
                Leaderboard.GetUserScoreCB userScoreCB = new Leaderboard.GetUserScoreCB() {
                    // Example: with a stored score of 1200, a new 1500 is submitted, while 1000 or
                    // 1200 is skipped, since equal scores do not pass the strict comparison.
                    public void onSuccess(Score score) {
                        // submit only when there is no stored score or the new one is higher
                        if (score == null || s.score > score.score) {
                            try {
                                s.submitTo(l, new Score.SubmitToCB() {
                                    // Both submit outcomes are ignored, so a failed submission is
                                    // silent.
                                    public void onSuccess(boolean newHighScore) {}

                                    public void onFailure(String exceptionMessage) {}
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                // Without a logged-in user nothing is fetched or submitted, and the score is
                // dropped.
                if (OpenFeint.getCurrentUser() != null) {
                    l.getUserScore(OpenFeint.getCurrentUser(), userScoreCB);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addAchievementToOpenFeint(String achievementId) {
        if (Constants.OPENFEINT_ENABLED)
            try {
                final Achievement achievement = new Achievement(achievementId);
                Achievement.LoadCB loadCB = new Achievement.LoadCB() {
                    @Override
                    public void onSuccess() {
                        // load has filled isUnlocked from the server by this point, so unlock is
                        // sent only for an achievement that is still locked.
                        if (achievement != null && !achievement.isUnlocked) {
                            try {
                                achievement.unlock(new Achievement.UnlockCB() {
                                    public void onSuccess(boolean newUnlock) {}

                                    public void onFailure(String exceptionMessage) {}
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                // load only starts the chain, so any unlock happens later in the callback, after
                // this method has already returned.
                achievement.load(loadCB);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * The argument is dereferenced outside any try block, so passing null throws a
     * NullPointerException to the caller.
     */
    public static void addAchievementToOpenFeint(OpenFeintAchievement openFeintAchievementName) {
        addAchievementToOpenFeint(openFeintAchievementName.getId());
    }

}
