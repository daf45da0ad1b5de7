// Stand-in for StepView's StepBean (com.baoyachi.stepview): one step's text and state.
package com.baoyachi.stepview.bean;

public class StepBean {
    public static final int STEP_UNDO = -1, STEP_CURRENT = 0, STEP_COMPLETED = 1;

    private final CharSequence name;
    private final int state;

    public StepBean(CharSequence name, int state) {
        this.name = name;
        this.state = state;
    }

    public CharSequence getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
