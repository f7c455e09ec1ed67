package app.game;

// Per-level settings chosen when a level loads (GamePlayScreen)
final class LevelSetup {
    public int timeLimit;
    public int enemyCount;
}
