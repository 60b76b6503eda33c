/*
 * Holds a category id and name with no setters. toString returns the name, which is the text an
 * ArrayAdapter shows for each spinner entry.
 */
package belralio.app.privategallerylite;

/**
 * One category; spinners show its name.
 */
public final class CategoryItem {

	private int id;
	private String name;

	public CategoryItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	@Override
	public final String toString() {
		return name;
	}
}
