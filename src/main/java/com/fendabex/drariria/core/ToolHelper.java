package com.fendabex.drariria.core;

import com.fendabex.drariria.OptionSetter;

/** The SDK's {@link OptionSetter}: each option goes to {@link DraririaCore}. */
public class ToolHelper implements OptionSetter {
    @Override
    public void setChildYN(String childYN) {
        DraririaCore.getInstance().setChildYN(childYN);
    }
}
