package uk.co.deanwild.materialshowcaseview;

/**
 * Stand-in for the showcase library's ShowcaseConfig (not served by any registry here): it holds
 * the delay, in milliseconds, before each item of a MaterialShowcaseSequence shows.
 */
public class ShowcaseConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
