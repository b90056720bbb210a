public class ma {
    /**
     * Launcher: a main class that does not extend Application, so JavaFX starts from the class path.
     */
    public static void main(String[] args) {
        ael.main.Main.main(args);
    }
}
