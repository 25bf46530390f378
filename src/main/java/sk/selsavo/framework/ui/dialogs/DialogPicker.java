/*
 * Lists documents that a Picker form component can select and writes the chosen id into
 * documentId. First comes a "No document" link that clears the id. Next, when the folder query has
 * a parent id, a link to the parent of that parent document. Then come the documents loaded from
 * the folder for the current instance, skipping the one whose id equals ignoreDocumentId. Picking
 * a document copies its title and description into the picker, sets its id as the parent id of the
 * picker's folder query and runs the form's recalculation. If the load fails, the picker resets to
 * the "Select" prompt. The folder field is shared with the click handlers, which reassign it.
 */
package sk.selsavo.framework.ui.dialogs;

import android.view.View;

import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkDocument;
import sk.selsavo.framework.ui.components.Picker;
import sk.selsavo.framework.ui.components.Text;

/**
 * Dialóg formulárového komponentu Picker, ktorý slúži na výber
 * iného dokumentu z aktuálneho priečinka.
 */
public class DialogPicker extends Dialog{
	
	/**
	 * Folder whose documents are listed; set in the constructor and reassigned by click handlers
	 * to picker.getFolder().getFolder().
	 */
	private Folder folder;
	
	/**
	 * Component whose image the links reuse and whose title, description and folder the handlers
	 * update.
	 */
	private Picker picker;	
	
	/**
	 * Receives the chosen document id; an empty string stands for no selection.
	 */
	private PropertyText documentId;
	
	/**
	 * May be null: then nothing is filtered out and the "Children documents :" heading is never
	 * shown; otherwise the document with this id is skipped.
	 */
	private PropertyText ignoreDocumentId;	
	
	/**
	 * Konštruktor dialógu obsahujúci referenciu na priečinok, z ktorého sa majú 
	 * dokumenty vypisovať
	 * @param folder priečinok
	 * @param picker komponent pre ktorý sa udianost vykonáva.
	 */
	public DialogPicker(Folder folder,Picker picker,PropertyText documentId,PropertyText ignoreDocumentId){
		// Only stores references; nothing is loaded until defineContent runs.
		this.folder = folder;
		this.picker = picker;
		this.documentId = documentId;
		this.ignoreDocumentId = ignoreDocumentId;		
	}

	@Override
	protected void defineContent() {		
		Expression expression = new Expression();
		expression.setEnglish("Selecting document");
		expression.setSlovak("Výber dokumentu");
		this.setTitle(expression.getValue());
		super.defineContent();
		Expression expression2 = new Expression();
		expression2.setEnglish("No document");
		expression2.setSlovak("Žiadny dokument");
		Expression expression3 = new Expression();
		expression3.setEnglish("without selection...");
		expression3.setSlovak("bez výberu...");
		Link linkNoDocument = new Link();
		linkNoDocument.setTitle(expression2.getValue());
		linkNoDocument.setDescription(expression3.getValue());
		linkNoDocument.setImageId(this.picker.getImageId());
		linkNoDocument.setAction(new Action() {
			@Override
			public void onExecute(View view) {
				// After clearing, the check below resets the picker to the "Select" prompt and
				// empties the parent id of the picker's folder query. Unlike picking a document,
				// this path does not call recalculation.
				documentId.setValue("");
				Dialog.hide();
				if (documentId.getValue().equals("")){
					Expression expression = new Expression();
					expression.setEnglish("Select");
					expression.setSlovak("Vybrať");
					Expression expressionDescription = new Expression();
					expressionDescription.setEnglish("selecting document...");
					expressionDescription.setSlovak("zvolenie dokumentu...");
					picker.setTitle(expression.getValue());
					picker.setDescription(expressionDescription.getValue());
					// This assigns the dialog's folder field, not a local, because the anonymous
					// class writes through to DialogPicker.this.
					folder = picker.getFolder().getFolder();
					folder.getFolderQuery().setParentId("");
					picker.setFolder(folder);				
				}
			}
		});
		content.addChildren(linkNoDocument);	
		// A null or empty parent id skips the whole upward link.
		if (folder.getFolderQuery().getParentId()!=null&&!folder.getFolderQuery().getParentId().equals("")){
			String parentDocumentId = folder.getFolderQuery().getParentId();
			Document parentDocument = Document.load(parentDocumentId, Document.class, false);
			if (parentDocument!=null){
				// The link leads one level up: with query parent id P whose document has parent G,
				// the link shows G and carries G's id.
				Document document = Document.load(parentDocument.parent.getValue(),Document.class,false);
				if (document!=null){
					Expression expressionParent = new Expression();
					expressionParent.setEnglish("Parent document :");
					expressionParent.setSlovak("Nadradený dokument :");
					Text textParent = new Text();
					textParent.setText(expressionParent.getValue());
					this.content.addChildren(textParent);
					LinkDocument linkParent = new LinkDocument();
					linkParent.setShowValue(false);
					linkParent.setDocument(document);
					// The tag carries the id that the click handler reads back through
					// view.getTag(), rather than capturing the document.
					linkParent.setTag(document.id.getValue());
					linkParent.setImageId(this.picker.getImageId());
					linkParent.setAction(new Action() {					
						@Override
						public void onExecute(View view) {
							documentId.setValue((String)view.getTag());
							Dialog.hide();
							// An empty tag resets the prompt but leaves the form without
							// recalculation.
							if (documentId.getValue().equals("")){
								Expression expression = new Expression();
								expression.setEnglish("Select");
								expression.setSlovak("Vybrať");
								Expression expressionDescription = new Expression();
								expressionDescription.setEnglish("selecting document...");
								expressionDescription.setSlovak("zvolenie dokumentu...");
								picker.setTitle(expression.getValue());
								picker.setDescription(expressionDescription.getValue());			
							}
							else{
								Document document2 = Document.load(documentId.getValue(),Document.class, true);						
								if (document2!=null){
									picker.setTitle(document2.title.getValue());
									picker.setDescription(document2.description.getValue());
									// The picked document becomes the parent id of the picker's
									// folder query, the same step a pick from the main list takes.
									folder = picker.getFolder().getFolder();
									folder.getFolderQuery().setParentId(document2.id.getValue());
									picker.setFolder(folder);
									ScreenForm screen = (ScreenForm)Screen.getCurrentScreen();
									screen.getForm().recalculation();
								}
								else{
									Expression expression = new Expression();
									expression.setEnglish("Select");
									expression.setSlovak("Vybrať");
									Expression expressionDescription = new Expression();
									expressionDescription.setEnglish("selecting document...");
									expressionDescription.setSlovak("zvolenie dokumentu...");
									picker.setTitle(expression.getValue());
									picker.setDescription(expressionDescription.getValue());
									ScreenForm screen = (ScreenForm)Screen.getCurrentScreen();
									screen.getForm().recalculation();
								}
							}						
						}
					});
					content.addChildren(linkParent);
				}
			}
		}		
		// The query is limited to the current instance before loading and keeps any parent id
		// already set on it.
		folder.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
		folder.loadDocuments(Constants.NO_ID);
		// Makes the heading appear once, just before the first listed document, and only when
		// ignoreDocumentId is set. For example, with 3 documents of which 1 matches the ignored
		// id, one heading is followed by 2 links.
		boolean printChildrenDocuments = false;
		for (Document document : folder.getDocuments()){
			// A document is listed when there is no ignore property or its id differs from the
			// ignored value; an equal id is skipped.
			if (this.ignoreDocumentId==null||(this.ignoreDocumentId!=null&&!document.id.getValue().equals(this.ignoreDocumentId.getValue()))){
				if (!printChildrenDocuments&&ignoreDocumentId!=null){
					Expression expressionChildren = new Expression();
					expressionChildren.setEnglish("Children documents :");
					expressionChildren.setSlovak("Dokumenty detí :");
					Text textChildren = new Text();
					textChildren.setText(expressionChildren.getValue());
					this.content.addChildren(textChildren);
					printChildrenDocuments = true;
				}
				LinkDocument linkDocument = new LinkDocument();
				linkDocument.setShowValue(false);
				linkDocument.setDocument(document);
				linkDocument.setTag(document.id.getValue());
				linkDocument.setImageId(this.picker.getImageId());
				linkDocument.setAction(new Action() {					
					@Override
					public void onExecute(View view) {
						// The id comes from the view's tag set above, so it always matches the
						// document shown on that link.
						documentId.setValue((String)view.getTag());
						Logger.log("Document id value = "+documentId.getValue());
						Dialog.hide();
						// An empty tag resets the picker to the "Select" prompt without touching
						// its folder or recalculating the form.
						if (documentId.getValue().equals("")){
							Expression expression = new Expression();
							expression.setEnglish("Select");
							expression.setSlovak("Vybrať");
							Expression expressionDescription = new Expression();
							expressionDescription.setEnglish("selecting document...");
							expressionDescription.setSlovak("zvolenie dokumentu...");
							picker.setTitle(expression.getValue());
							picker.setDescription(expressionDescription.getValue());			
						}
						else{
							Document document = Document.load(documentId.getValue(), Document.class, true);						
							if (document!=null){
								picker.setTitle(document.title.getValue());
								picker.setDescription(document.description.getValue());
								// The handler reassigns the dialog's folder field as well, so a
								// later defineContent on this dialog would list from the picker's
								// folder.
								folder = picker.getFolder().getFolder();
								folder.getFolderQuery().setParentId(document.id.getValue());
								picker.setFolder(folder);
								ScreenForm screen = (ScreenForm)Screen.getCurrentScreen();
								// Recalculation runs after the picker shows the new document, so
								// the form sees the new id in documentId.
								screen.getForm().recalculation();
							}
							else{
								// A chosen id that no longer loads keeps its value in documentId,
								// resets the picker's text and still recalculates the form.
								Expression expression = new Expression();
								expression.setEnglish("Select");
								expression.setSlovak("Vybrať");
								Expression expressionDescription = new Expression();
								expressionDescription.setEnglish("selecting document...");
								expressionDescription.setSlovak("zvolenie dokumentu...");
								picker.setTitle(expression.getValue());
								picker.setDescription(expressionDescription.getValue());
								ScreenForm screen = (ScreenForm)Screen.getCurrentScreen();
								screen.getForm().recalculation();
							}
						}						
					}
				});
				content.addChildren(linkDocument);
			}
		}
	}
}
