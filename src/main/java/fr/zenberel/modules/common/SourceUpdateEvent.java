/*
 * EventBus payload holding, in a final field, the Source whose content changed.
 */
package fr.zenberel.modules.common;

import fr.zenberel.modules.common.config.Source;

/**
 * Posted on EventBus when a source has new content.
 */
public class SourceUpdateEvent {
    public final Source source;

    public SourceUpdateEvent(Source source) {
        this.source = source;
    }
}
