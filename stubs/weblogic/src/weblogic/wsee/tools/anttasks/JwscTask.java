/*
 * Stand-in for WebLogic's jwsc task settings that the compiler reads.
 */
package weblogic.wsee.tools.anttasks;

public class JwscTask {

    private boolean fork;

    public void setFork(boolean fork) {
        this.fork = fork;
    }

    public boolean isFork() {
        return fork;
    }
}
