package model;

/**
 * Marks the objects that take part in a session; it has no members.
 */
public interface Entity {
}
