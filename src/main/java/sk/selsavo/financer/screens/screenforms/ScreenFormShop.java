/*
 * Shows the form for a shop document: a title that depends on whether the document is new, a
 * basket picture, and a basic-information section with name and description fields bound to the
 * document.
 */
package sk.selsavo.financer.screens.screenforms;

import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Shop;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Title;

public class ScreenFormShop extends ScreenForm {

	public ScreenFormShop() {
		super(new Form(new Shop()));
	}

	@Override
	protected void defineContent() {
		if(form.isNewDocument()) {
			setTitle("Nový obchod");
		} else {
			setTitle("Obchod");
			setSubTitle(form.getDocument().title.getValue());
		}
		setPictureId(R.drawable.icon_basket);
		super.defineContent();
		
		Title title = new Title();
		title.setText("Základné informácie");
		form.addChildren(title);

		// The shop's name is stored in the document's title field, which is also what the subtitle
		// shows for an existing shop.
		Field nameField = new Field(form, form.getDocument().title, "Názov obchodu :", "Zadajte názov obchodu");
		form.addChildren(nameField);

		Field descriptionField = new Field(form, form.getDocument().description, "Popis obchodu :", "Zadajte popis obchodu");
		form.addChildren(descriptionField);
	}

}
