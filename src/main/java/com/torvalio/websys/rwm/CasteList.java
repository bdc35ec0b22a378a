package com.torvalio.websys.rwm;

/**
 * One item of a list from the service (profile for, religion, caste, mother tongue, country,
 * state): Value is its id, Text what the spinner shows.
 */
public class CasteList {
    public int Value;
    public String Text;

    public int getValue() {
        return Value;
    }

    @Override
    public String toString() {
        return Text;
    }
}
