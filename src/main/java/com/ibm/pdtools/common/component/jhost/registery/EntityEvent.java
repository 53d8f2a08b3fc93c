package com.ibm.pdtools.common.component.jhost.registery;

/**
 * An event of a given type about an entity of type T.
 */
public class EntityEvent<T> {
	private final EntityEventType type;

	public EntityEvent(EntityEventType type) {
		this.type = type;
	}

	public EntityEventType getType() {
		return type;
	}
}
