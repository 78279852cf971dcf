/*
 * Sends model objects through ProtocolCodec into an in-memory byte stream and decodes them again.
 * The first test builds a folder tree with one object of each model class and checks the decoded
 * tree. It must keep each object's exact class, its fields, the order of the children, the parent
 * links and a nested child. The second checks plain values, an Account and a ServerException
 * inside an array. Null strings must decode as empty ones.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class ProtocolCodecTest {

    /**
     * Wraps the value in a one-element array for writeObjects and takes element 0 from the array
     * that readObject returns.
     */
    private static Object across(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ProtocolCodec.writeObjects(new Object[] { o }, new DataOutputStream(bytes));
        return ((Object[]) ProtocolCodec.readObject(new DataInputStream(
                new ByteArrayInputStream(bytes.toByteArray()))))[0];
    }

    @Test
    public void aFolderTreeOfEachModelClassCrossesUnchanged() throws Exception {
        ContactFolder root = new ContactFolder();
        root.setType(1);
        root.setUnreadCount(3);
        // cc is null and bcc empty; both must come back as empty strings, which the joined check
        // below shows as nothing between the bars rather than "null".
        Email email = new Email(5, "\"A\"<a@x>", "b@x;c@x", null, "", "Hi", "body");
        email.setType(4);
        email.setId(7);
        email.read = true;
        // The body is null and must decode as an empty string.
        Message message = new Message(6, "b", "Re", null);
        Contact contact = new Contact();
        contact.setName("Ann Lee");
        // lastName is never set, yet must read back as an empty string rather than null.
        contact.firstName = "Ann";
        contact.note = "n";
        Appointment event = new Appointment();
        event.start = 100;
        event.end = 200;
        event.location = "Room";
        Item entry = new Item();
        entry.setType(12);
        root.addChild(email);
        root.addChild(message);
        root.addChild(contact);
        // The appointment hangs under the contact, so the root has four direct children and the
        // appointment is a grandchild.
        contact.addChild(event);
        root.addChild(entry);

        ContactFolder back = (ContactFolder) across(root);
        assertEquals(1, back.getType());
        assertEquals(3, back.getUnreadCount());
        assertEquals(4, back.getChildCount());
        Email e = (Email) back.findChild(7);
        // The decoded email's parent must be the decoded root object itself.
        assertSame(back, e.getParent());
        assertEquals(4, e.getType());
        assertEquals(5, e.date);
        assertTrue(e.read);
        assertEquals("\"A\"<a@x>|b@x;c@x|||Hi|body",
                e.from + "|" + e.to + "|" + e.cc + "|" + e.bcc + "|" + e.subject + "|" + e.body);
        java.util.Enumeration children = back.getChildren();
        children.nextElement();
        Message m = (Message) children.nextElement();
        // Decoded as a plain Message, not as the Email subclass that follows it in the tree.
        assertFalse(m instanceof Email);
        // The message's type, never set in this test, must read back as 9.
        assertEquals(9, m.getType());
        assertEquals("b|Re|", m.from + "|" + m.subject + "|" + m.body);
        Contact c = (Contact) children.nextElement();
        assertEquals("Ann Lee|Ann|n|", c.getTitle() + "|" + c.firstName + "|" + c.note + "|" + c.lastName);
        Appointment a = (Appointment) c.getChildren().nextElement();
        assertEquals("100-200 Room", a.start + "-" + a.end + " " + a.location);
        Item i = (Item) children.nextElement();
        // The exact class is checked, so a decoded subclass of Item would fail.
        assertEquals(Item.class, i.getClass());
        assertEquals(12, i.getType());
    }

    @Test
    public void valuesAccountsAndServerErrorsCrossUnchanged() throws Exception {
        // A nested array mixing null, wrappers, a String, an Account and a ServerException, all
        // inside across's own array.
        Object[] back = (Object[]) across(new Object[] { null, "s", new Long(-2),
                new Integer(9), Boolean.TRUE, new Account("ann", "pw"),
                new ServerException("Wrong password") });
        assertNull(back[0]);
        assertEquals("s", back[1]);
        assertEquals(new Long(-2), back[2]);
        assertEquals(new Integer(9), back[3]);
        assertEquals(Boolean.TRUE, back[4]);
        assertEquals("ann/pw", ((Account) back[5]).name + "/" + ((Account) back[5]).password);
        // A server error crosses as an exception object that keeps its message.
        assertEquals("Wrong password", ((ServerException) back[6]).getMessage());
    }
}
