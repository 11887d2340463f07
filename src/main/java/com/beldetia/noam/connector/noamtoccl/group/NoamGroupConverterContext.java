package com.beldetia.noam.connector.noamtoccl.group;

import com.beldetia.noam.connector.noamtoccl.Mediator;

/**
 * What a group converter needs: the mediator, the CCL molecule that receives the S-groups, and
 * whether a group with no atoms and no child groups may be created.
 */
public class NoamGroupConverterContext {

    private final Mediator mediator;
    private final beldetia.struc.Molecule parent;
    private final boolean emptyGroupCreationAllowed;

    public NoamGroupConverterContext(Mediator mediator, beldetia.struc.Molecule parent, boolean emptyGroupCreationAllowed) {
        this.mediator = mediator;
        this.parent = parent;
        this.emptyGroupCreationAllowed = emptyGroupCreationAllowed;
    }

    Mediator getMediator() {
        return mediator;
    }

    beldetia.struc.Molecule getParent() {
        return parent;
    }

    boolean isEmptyGroupCreationAllowed() {
        return emptyGroupCreationAllowed;
    }
}
