/*
 * Base document for a typed parameter that applies from a given period. validFrom is protected so
 * subclasses can reset it.
 */
package sk.selsavo.financer.parameters;

import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Period;

/**
 * Trieda reprezentujuca dokument parametra.
 * 
 */
public class Parameter extends Document {

    private ParameterType type;

    protected Period validFrom;

    public Parameter(ParameterType type, Period validFrom) {

        this.type = type;
        this.validFrom = validFrom;
    }

    public ParameterType getType() {

        return type;
    }

    public Period getValidFrom() {
        return validFrom;
    }
}
