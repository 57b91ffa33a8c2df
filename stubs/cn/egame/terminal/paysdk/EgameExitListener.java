// Stand-in for China Telecom's Egame SDK: the exit listener.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
