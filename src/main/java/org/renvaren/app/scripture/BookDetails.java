package org.renvaren.app.scripture;

// Details of a book entry; it holds nothing yet.
public class BookDetails
{
}
