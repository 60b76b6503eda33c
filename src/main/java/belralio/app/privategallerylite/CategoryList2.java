/*
 * Wraps a raw ArrayList of CategoryItem entries kept in insertion order; getCategories returns the
 * live list itself, which the category spinners in this document use directly as adapter data.
 */
package belralio.app.privategallerylite;

import java.util.ArrayList;

public final class CategoryList2{

	private ArrayList categories;

	public CategoryList2(){
		categories = new ArrayList();
	}

	public final void AddCategory(CategoryItem category) {
		categories.add(category);
	}

	public final ArrayList getCategories() {
		return categories;
	}

	public final CategoryItem getCategory(int pos) {
		return (CategoryItem)categories.get(pos);
	}

	public final int getCount() {
		return categories.size();
	}
}
