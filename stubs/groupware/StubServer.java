/*
 * Stand-in for the groupware server, which can't be had: an HTTP server on this machine that
 * answers the MIDlet's protocol (domain "CLDCMain", encoded with model.ProtocolCodec) from an
 * in-memory store. Users and boards are given when it starts; all mail, messages, contacts and
 * appointments come from requests.
 *
 * Start: groupware.StubServer PORT user=NAME:PASSWORD:ADDRESS ... board=NAME ... [-- MAIN-CLASS ARGS]
 */
package groupware;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.DateUtils;
import model.Account;
import model.Appointment;
import model.Contact;
import model.ContactFolder;
import model.Email;
import model.Item;
import model.Message;
import model.ProtocolCodec;
import model.ServerException;

public class StubServer {

    /** A mailbox, a board, the contacts folder or a calendar: what it holds, by id. */
    static class Folder {
        final long id;
        final String name;
        final List<Item> items = new ArrayList<>();

        Folder(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static class User {
        String name, password, address;
        final Map<Long, Folder> mailboxes = new LinkedHashMap<>();
        Folder contacts, calendar;
    }

    private long nextId = 1;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Long, Folder> boards = new LinkedHashMap<>();
    /** The names of the users who have read a board message, by message id. */
    private final Map<Long, Set<String>> readers = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        int end = Arrays.asList(args).indexOf("--");
        int port = start(end < 0 ? args : Arrays.copyOf(args, end));
        System.out.println("Stub groupware server at http://localhost:" + port + "/groupware");
        if (end >= 0) {
            // the program after "--" runs in this JVM, so the server ends when it does
            Class.forName(args[end + 1]).getMethod("main", String[].class)
                    .invoke(null, (Object) Arrays.copyOfRange(args, end + 2, args.length));
        }
    }

    /**
     * Starts a server with PORT (0 for a free one), users and boards as in main; returns the port.
     */
    public static int start(String... args) throws IOException {
        StubServer stub = new StubServer();
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("user=")) {
                String[] f = args[i].substring(5).split(":", 3);
                User u = new User();
                u.name = f[0];
                u.password = f[1];
                u.address = f[2];
                stub.addFolder(u.mailboxes, "Inbox");
                stub.addFolder(u.mailboxes, "Sent");
                u.contacts = new Folder(stub.nextId++, "Contacts");
                u.calendar = new Folder(stub.nextId++, u.name);
                stub.users.put(u.name, u);
            } else if (args[i].startsWith("board=")) {
                stub.addFolder(stub.boards, args[i].substring(6));
            }
        }
        HttpServer http = HttpServer.create(
                new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        http.createContext("/", stub::handle);
        http.start();
        return http.getAddress().getPort();
    }

    private void addFolder(Map<Long, Folder> folders, String name) {
        Folder f = new Folder(nextId++, name);
        folders.put(f.id, f);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            DataInputStream in = new DataInputStream(exchange.getRequestBody());
            in.readInt();
            String domain = in.readUTF();
            String method = in.readUTF();
            Object[] params = (Object[]) ProtocolCodec.readObject(in);
            if (!"CLDCMain".equals(domain)) {
                throw new ServerException("Unknown domain: " + domain);
            }
            answer = call(user((Account) params[0]), method, params);
        } catch (ServerException e) {
            answer = e;
        } catch (Exception e) {
            answer = new ServerException("Bad request: " + e);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ProtocolCodec.writeObject(answer, new DataOutputStream(bytes));
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private User user(Account account) throws ServerException {
        User u = account == null ? null : users.get(account.name);
        if (u == null || !u.password.equals(account.password)) {
            throw new ServerException("Wrong user name or password.");
        }
        return u;
    }

    private Object call(User u, String method, Object[] p) throws ServerException {
        switch (method) {
            case "login":
                return root(u);
            case "getMailbox":
                return mailbox(u, (Long) p[1], ((Integer) p[2]).intValue());
            case "getMessageBody": {
                Email email = (Email) find(mailboxOf(u, (Long) p[1]), (Long) p[1]);
                email.read = true;
                return email.body;
            }
            case "deleteEmail":
                remove(mailboxOf(u, (Long) p[1]), (Long) p[1]);
                return null;
            case "sendEmail":
                send(u, (Email) p[1]);
                return null;
            case "getMessageFolder":
                return board(u, folder(boards, (Long) p[1]));
            case "getMessageBoardBody": {
                Message message = (Message) find(folder(boards, (Long) p[1]), (Long) p[2]);
                readers.get((Long) p[2]).add(u.name);
                return message.body;
            }
            case "postMessage":
                return post(folder(boards, (Long) p[1]), (Message) p[2]);
            case "deleteMessage":
                remove(folder(boards, (Long) p[1]), (Long) p[2]);
                return null;
            case "getContacts":
                return list(own(u.contacts, (Long) p[1]), 10, "New contact", 12);
            case "createContact":
                return store(own(u.contacts, (Long) p[1]), (Contact) p[2], 11);
            case "saveContact":
                return store(u.contacts, (Contact) p[2], 11);
            case "deleteContact":
                remove(own(u.contacts, (Long) p[1]), (Long) p[2]);
                return null;
            case "getCalendarEvents":
                return list(own(u.calendar, (Long) p[1]), 14, "New appointment", 16);
            case "saveCalendarEvent":
                return store(own(u.calendar, (Long) p[1]), (Appointment) p[2], 15);
            case "deleteCalendarEvent":
                remove(own(u.calendar, (Long) p[1]), (Long) p[2]);
                return null;
            default:
                throw new ServerException("Unknown method: " + method);
        }
    }

    private ContactFolder root(User u) {
        ContactFolder root = newFolder(1, 0, "Main Menu", 0);
        root.addChild(folderList(u, 2, "Mail", 3, u.mailboxes.values()));
        root.addChild(folderList(u, 6, "Message Boards", 7, boards.values()));
        root.addChild(newFolder(10, u.contacts.id, "Contacts", 0));
        ContactFolder calendars = newFolder(13, 0, "Calendars", 0);
        calendars.addChild(newFolder(14, u.calendar.id, u.calendar.name, 0));
        root.addChild(calendars);
        Contact self = new Contact();
        self.setType(1000);
        self.setName(u.name);
        self.email = u.address;
        root.addChild(self);
        return root;
    }

    /** A folder of the user's mailboxes or of the boards, with the sum of their unread counts. */
    private ContactFolder folderList(User u, int type, String name, int childType,
            Collection<Folder> folders) {
        ContactFolder list = newFolder(type, 0, name, 0);
        for (Folder folder : folders) {
            ContactFolder f = newFolder(childType, folder.id, folder.name, unread(u, folder));
            list.addChild(f);
            list.setUnreadCount(list.getUnreadCount() + f.getUnreadCount());
        }
        return list;
    }

    private static ContactFolder newFolder(int type, long id, String name, int unread) {
        ContactFolder f = new ContactFolder();
        f.setType(type);
        f.setId(id);
        f.setName(name);
        f.setUnreadCount(unread);
        return f;
    }

    /** Unread emails of a mailbox, or board messages that the user has not read. */
    private int unread(User u, Folder folder) {
        int count = 0;
        for (Item item : folder.items) {
            Set<String> names = readers.get(item.getId());
            if (names != null ? !names.contains(u.name) : !((Message) item).read) {
                count++;
            }
        }
        return count;
    }

    private ContactFolder mailbox(User u, Long id, int count) throws ServerException {
        Folder box = folder(u.mailboxes, id);
        ContactFolder answer = newFolder(3, box.id, box.name, unread(u, box));
        List<Item> newest = new ArrayList<>(box.items);
        newest.sort((a, b) -> Long.compare(((Email) b).date, ((Email) a).date));
        for (Item email : newest.subList(0, Math.min(count, newest.size()))) {
            answer.addChild(email);
        }
        return answer;
    }

    private Folder mailboxOf(User u, Long emailId) throws ServerException {
        for (Folder box : u.mailboxes.values()) {
            for (Item email : box.items) {
                if (email.getId() == emailId.longValue()) {
                    return box;
                }
            }
        }
        throw new ServerException("No such email: " + emailId);
    }

    /** A copy in the Inbox of each recipient who is a user here, and one in the sender's Sent. */
    private void send(User from, Email email) {
        String sender = "\"" + from.name + "\"<" + from.address + ">";
        String recipients = email.to + ";" + email.cc + ";" + email.bcc;
        for (User u : users.values()) {
            for (String part : recipients.split(";")) {
                if (DateUtils.stripAngleBrackets(part).trim().equalsIgnoreCase(u.address)) {
                    mailboxByName(u, "Inbox").items.add(copy(email, sender, false));
                    break;
                }
            }
        }
        mailboxByName(from, "Sent").items.add(copy(email, sender, true));
    }

    private static Folder mailboxByName(User u, String name) {
        for (Folder box : u.mailboxes.values()) {
            if (box.name.equals(name)) {
                return box;
            }
        }
        return null;
    }

    private Email copy(Email email, String sender, boolean read) {
        Email copy = new Email(email.date, sender, email.to, email.cc, email.bcc,
                email.subject, email.body);
        copy.setType(4);
        copy.setId(nextId++);
        copy.setName(email.subject);
        copy.read = read;
        return copy;
    }

    private ContactFolder board(User u, Folder board) {
        ContactFolder answer = list(board, 7, "New message", 9);
        for (Item item : board.items) {
            ((Message) item).read = readers.get(item.getId()).contains(u.name);
        }
        return answer;
    }

    private Long post(Folder board, Message message) {
        message.setType(8);
        message.setId(nextId++);
        message.setName(message.subject);
        board.items.add(message);
        readers.put(message.getId(), new HashSet<>());
        return message.getRemoteId();
    }

    /** A folder of the items and, last, the "New ..." entry that creates in it. */
    private static ContactFolder list(Folder folder, int type, String newEntry, int newType) {
        ContactFolder answer = newFolder(type, folder.id, folder.name, 0);
        for (Item item : folder.items) {
            answer.addChild(item);
        }
        Item entry = new Item();
        entry.setType(newType);
        entry.setName(newEntry);
        answer.addChild(entry);
        return answer;
    }

    /** Adds an item with a new id (when its id is 0) or replaces the one with its id. */
    private Long store(Folder folder, Item item, int type) throws ServerException {
        item.setType(type);
        if (item.getId() == 0) {
            item.setId(nextId++);
            folder.items.add(item);
        } else {
            folder.items.set(folder.items.indexOf(find(folder, item.getRemoteId())), item);
        }
        return item.getRemoteId();
    }

    private static Folder folder(Map<Long, Folder> folders, Long id) throws ServerException {
        Folder f = folders.get(id);
        if (f == null) {
            throw new ServerException("No such folder: " + id);
        }
        return f;
    }

    private static Folder own(Folder folder, Long id) throws ServerException {
        if (folder.id != id.longValue()) {
            throw new ServerException("No such folder: " + id);
        }
        return folder;
    }

    private static Item find(Folder folder, Long id) throws ServerException {
        for (Item item : folder.items) {
            if (item.getId() == id.longValue()) {
                return item;
            }
        }
        throw new ServerException("No such item: " + id);
    }

    private static void remove(Folder folder, Long id) throws ServerException {
        folder.items.remove(find(folder, id));
    }
}
