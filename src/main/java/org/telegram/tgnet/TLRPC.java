/*
 * Plain data classes for every request and reply, nested in one holder. Each one is written and
 * read by reflection through the shared Gson, with its nested name in the "_" tag. A field typed
 * as a base or abstract class is therefore filled with whatever subclass the tag names. Field-less
 * subclasses exist so that their tags can tell them apart. Gson builds objects with their no-arg
 * constructor, so list fields start as empty lists and stay empty when a reply omits them.
 */
package org.telegram.tgnet;

import java.util.ArrayList;

/**
 * The TL types the app sends and receives. Plain fields; ConnectionsManager carries them as JSON
 * tagged with the class name.
 */
public class TLRPC {

    /**
     * ConnectionsManager builds one locally with code -1000 and text NETWORK_ERROR. A reply whose
     * result is tagged TLRPC.TL_error reaches the callback as the error argument instead of the
     * response.
     */
    public static class TL_error extends TLObject {
        public int code;
        public String text;
    }

    /**
     * Abstract and without fields: the answer is which subclass the tag names, and an untagged
     * Bool cannot be built.
     */
    public static abstract class Bool extends TLObject {
    }

    public static class TL_boolTrue extends Bool {
    }

    public static class TL_boolFalse extends Bool {
    }

    public static class Vector<T> extends TLObject {
        /**
         * Each element is written according to its own runtime class, so TLObject elements carry
         * their own tag.
         */
        public ArrayList<T> objects = new ArrayList<>();
    }

    public static class TL_dataJSON extends TLObject {
        /**
         * Holds JSON as a string, so its content travels as escaped text inside the envelope
         * rather than as nested objects.
         */
        public String data;
    }

    // users and chats

    public static class User extends TLObject {
        /**
         * Primitive fields are always written, even when they are 0 or false. Null strings are
         * left out, and a reply that omits them leaves them null.
         */
        public long id;
        public long access_hash;
        public int flags;
        public String first_name;
        public String last_name;
        public String origin_first_name;
        public String origin_last_name;
        public String username;
        public String phone;
        public boolean self;
        public boolean contact;
        public boolean mutual_contact;
        public boolean bot;
        public boolean verified;
        public boolean customer_service;
    }

    public static class TL_user extends User {
    }

    public static class UserFull extends TLObject {
        public long id;
        /**
         * Typed as the base User, so the tag decides whether a TL_user or a plain User is built.
         */
        public User user;
        public String about;
    }

    public static class TL_userFull extends UserFull {
    }

    public static class InputUser extends TLObject {
        public long user_id;
        public long access_hash;
    }

    public static class TL_inputUser extends InputUser {
    }

    /**
     * A field-less marker whose inherited ids stay 0 and are still sent, for example
     * {"user_id":0,"access_hash":0,"_":"TLRPC.TL_inputUserSelf"}.
     */
    public static class TL_inputUserSelf extends InputUser {
    }

    public static class TL_inputUserEmpty extends InputUser {
    }

    /**
     * One shape for every peer kind: the subclass tag says which kind is meant, and ids left unset
     * are sent as 0.
     */
    public static class InputPeer extends TLObject {
        public long user_id;
        public long chat_id;
        public long channel_id;
        public long access_hash;
    }

    public static class TL_inputPeerEmpty extends InputPeer {
    }

    public static class TL_inputPeerSelf extends InputPeer {
    }

    public static class TL_inputPeerUser extends InputPeer {
    }

    public static class TL_inputPeerChat extends InputPeer {
    }

    public static class TL_inputPeerChannel extends InputPeer {
    }

    public static class InputChannel extends TLObject {
        public long channel_id;
        public long access_hash;
    }

    public static class TL_inputChannel extends InputChannel {
    }

    /**
     * Shared by TL_chat and TL_channel, which differ only in their tag.
     */
    public static class Chat extends TLObject {
        public long id;
        public long access_hash;
        public int flags;
        public String title;
        public String username;
        public int participants_count;
        public boolean creator;
        public boolean megagroup;
        public boolean broadcast;
    }

    public static class TL_chat extends Chat {
    }

    public static class TL_channel extends Chat {
    }

    public static class ChatFull extends TLObject {
        public long id;
        public String about;
        public int participants_count;
        public boolean can_view_user_info;
    }

    public static class TL_chatFull extends ChatFull {
    }

    public static class TL_channelFull extends ChatFull {
    }

    public static class ChatParticipant extends TLObject {
        public long user_id;
        public int date;
    }

    public static class TL_chatParticipant extends ChatParticipant {
    }

    public static class TL_users_getFullUser extends TLObject {
        public InputUser id;
    }

    public static class TL_users_userFull extends TLObject {
        public UserFull full_user;
        public ArrayList<User> users = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
    }

    public static class TL_contacts_search extends TLObject {
        public String q;
        public int limit;
    }

    public static class TL_contacts_found extends TLObject {
        public ArrayList<User> users = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
    }

    /**
     * Has no fields of its own; the search text lives on TL_channelParticipantsBots.
     */
    public static class ChannelParticipantsFilter extends TLObject {
    }

    public static class TL_channelParticipantsBots extends ChannelParticipantsFilter {
        public String q;
    }

    public static class TL_channels_getParticipants extends TLObject {
        public InputChannel channel;
        /**
         * Typed as the base filter, so the subclass and its q are recovered only through the tag.
         */
        public ChannelParticipantsFilter filter;
        public int offset;
        public int limit;
        public long hash;
    }

    public static class TL_channels_channelParticipants extends TLObject {
        public int count;
        public ArrayList<User> users = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
    }

    public static class Dialog extends TLObject {
        public long id;
        public int top_message;
        public int unread_count;
    }

    public static class TL_dialog extends Dialog {
    }

    public static class TL_messages_getDialogs extends TLObject {
        public int limit;
    }

    public static class TL_messages_dialogs extends TLObject {
        public ArrayList<Dialog> dialogs = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
    }

    public static class TL_messages_getHistory extends TLObject {
        public InputPeer peer;
        public int limit;
    }

    /**
     * Base reply for message lists. A reply tagged TL_messages_messagesSlice also fits where this
     * type is expected, and it adds count.
     */
    public static class TL_messages_messages extends TLObject {
        public ArrayList<Message> messages = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
    }

    public static class TL_messages_messagesSlice extends TL_messages_messages {
        public int count;
    }

    /**
     * Abstract: the chosen subclass's tag is its whole content, for example
     * {"_":"TLRPC.TL_inputMessagesFilterUrl"}.
     */
    public static abstract class MessagesFilter extends TLObject {
    }

    public static class TL_inputMessagesFilterPhotoVideo extends MessagesFilter {
    }

    public static class TL_inputMessagesFilterDocument extends MessagesFilter {
    }

    public static class TL_inputMessagesFilterUrl extends MessagesFilter {
    }

    public static class TL_inputMessagesFilterMusic extends MessagesFilter {
    }

    public static class TL_inputMessagesFilterRoundVoice extends MessagesFilter {
    }

    /** The chat's messages that the filter takes, newest first; the reply is a slice with their count. */
    public static class TL_messages_search extends TLObject {
        public InputPeer peer;
        /**
         * The empty-string default means q is always sent, whereas a null would be left out of the
         * JSON.
         */
        public String q = "";
        public MessagesFilter filter;
        public int limit;
    }

    public static class TL_channels_createChannel extends TLObject {
        public boolean broadcast;
        public boolean megagroup;
        public String title;
    }

    /**
     * Has no fields, so the request body is just its tag.
     */
    public static class TL_help_getAppConfig extends TLObject {
    }

    // messages

    public static abstract class Peer extends TLObject {
        /**
         * Abstract, so Message's from_id and peer_id are filled only when the JSON names
         * TL_peerUser, TL_peerChat or TL_peerChannel.
         */
        public long user_id;
        public long chat_id;
        public long channel_id;
    }

    public static class TL_peerUser extends Peer {
    }

    public static class TL_peerChat extends Peer {
    }

    public static class TL_peerChannel extends Peer {
    }

    public static class Message extends TLObject {
        public int id;
        public boolean out;
        public Peer from_id;
        public Peer peer_id;
        public int date;
        public String message;
        /**
         * Typed as MessageMedia, so photo, document or venue content arrives as the tagged
         * subclass; a message without media leaves this null.
         */
        public MessageMedia media;
    }

    public static class TL_message extends Message {
    }

    // media and files

    public static class InputFileLocation extends TLObject {
        public long id;
        public long access_hash;
        public String thumb_size;
    }

    public static class TL_inputPhotoFileLocation extends InputFileLocation {
    }

    public static class TL_upload_saveFilePart extends TLObject {
        public long file_id;
        public int file_part;
        /**
         * Sent as a Base64 string by the shared byte[] adapter, so every 3 bytes become 4
         * characters.
         */
        public byte[] bytes;
    }

    public static class TL_upload_getFile extends TLObject {
        public InputFileLocation location;
        public int offset;
        public int limit;
    }

    public static class TL_upload_file extends TLObject {
        /**
         * Decoded from Base64, and a JSON null gives null.
         */
        public byte[] bytes;
    }

    /**
     * Only Photo and PhotoSize define the binary form; in JSON they travel like every other class.
     */
    public static class Photo extends TLObject {
        public long id;
        public long access_hash;
        public int date;
        public int dc_id;
        public ArrayList<PhotoSize> sizes = new ArrayList<>();

        @Override
        public void readParams(NativeByteBuffer stream, boolean exception) {
            // Reads mirror serializeToStream field by field, so changing the order on one side
            // alone misreads every later field.
            id = stream.readInt64(exception);
            access_hash = stream.readInt64(exception);
            date = stream.readInt32(exception);
            dc_id = stream.readInt32(exception);
            // A negative count reads as no sizes, and a count larger than the data runs into an
            // underflow from the buffer.
            int count = stream.readInt32(exception);
            sizes = new ArrayList<>();
            for (int a = 0; a < count; a++) {
                // The binary form stores no subclass, so every size comes back as a TL_photoSize.
                PhotoSize size = new TL_photoSize();
                size.readParams(stream, exception);
                sizes.add(size);
            }
        }

        @Override
        public void serializeToStream(NativeByteBuffer stream) {
            // The fixed part is 8 + 8 + 4 + 4 + 4 = 28 bytes. One size of type "m" adds 4 + 1 + 12
            // = 17, giving 45.
            stream.writeInt64(id);
            stream.writeInt64(access_hash);
            stream.writeInt32(date);
            stream.writeInt32(dc_id);
            stream.writeInt32(sizes.size());
            for (PhotoSize size : sizes) {
                size.serializeToStream(stream);
            }
        }
    }

    public static class TL_photo extends Photo {
    }

    public static class PhotoSize extends TLObject {
        public String type;
        public int w;
        public int h;
        public int size;

        @Override
        public void readParams(NativeByteBuffer stream, boolean exception) {
            // Length-prefixed: a null type is written as -1 and read back as null.
            type = stream.readString(exception);
            w = stream.readInt32(exception);
            h = stream.readInt32(exception);
            size = stream.readInt32(exception);
        }

        @Override
        public void serializeToStream(NativeByteBuffer stream) {
            stream.writeString(type);
            stream.writeInt32(w);
            stream.writeInt32(h);
            stream.writeInt32(size);
        }
    }

    public static class TL_photoSize extends PhotoSize {
    }

    public static class InputFile extends TLObject {
        public long id;
        public int parts;
        public String name;
    }

    public static class TL_inputFile extends InputFile {
    }

    public static class TL_inputFileBig extends InputFile {
    }

    public static class InputMedia extends TLObject {
        public InputFile file;
    }

    public static class TL_inputMediaUploadedPhoto extends InputMedia {
    }

    public static class GeoPoint extends TLObject {
        public double lat;
        /**
         * The builder sets no naming policy, so the JSON key is exactly "_long"; plain long is a
         * reserved word in Java.
         */
        public double _long;
    }

    public static class TL_geoPoint extends GeoPoint {
    }

    /**
     * Has no fields, so a plain MessageMedia serialises to just its tag.
     */
    public static class MessageMedia extends TLObject {
    }

    public static class TL_messageMediaPhoto extends MessageMedia {
        public Photo photo;
    }

    public static class Document extends TLObject {
        public long id;
        public long access_hash;
        public int date;
        public String mime_type;
        public long size;
        public String file_name;
    }

    public static class TL_document extends Document {
    }

    public static class TL_messageMediaDocument extends MessageMedia {
        public Document document;
    }

    public static class TL_messageMediaVenue extends MessageMedia {
        public GeoPoint geo;
        public String title;
        public String address;
        public String provider;
        public String venue_id;
        public String venue_type;
    }

    // updates

    public static abstract class Update extends TLObject {
    }

    /**
     * Abstract, so a push reaches MessagesController only when its result names a subclass such as
     * TLRPC.TL_updates. Every element of updates needs its own tag as well, since Update is
     * abstract too.
     */
    public static abstract class Updates extends TLObject {
        public ArrayList<Update> updates = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
        public int date;
    }

    public static class TL_updates extends Updates {
    }

    public static class TL_updateNewMessage extends Update {
        public Message message;
    }

    public static class TL_updateNewChannelMessage extends Update {
        public Message message;
    }

    // friend applies

    public static class ContactApply extends TLObject {
        public int applyId;
        public long fromId;
        public int date;
        public int source;
        public String remark;
    }

    public static class TL_updateContactApply extends Update {
        /**
         * Arrives inside an Updates list. ContactApply is concrete, so this field reads correctly
         * even without a tag.
         */
        public ContactApply contactApply;
    }

    /**
     * Abstract: the subclass tag says where the apply came from, and every source carries both id
     * and peer from the base.
     */
    public static abstract class ContactApplyFrom extends TLObject {
        public InputUser id;
        public InputPeer peer;
    }

    public static class contactApplyFromCard extends ContactApplyFrom {
    }

    public static class contactApplyFromQr extends ContactApplyFrom {
    }

    public static class contactApplyFromPhone extends ContactApplyFrom {
    }

    public static class contactApplyFromChat extends ContactApplyFrom {
    }

    public static class contactApplyFromChannel extends ContactApplyFrom {
    }

    public static class contactApplyFromLink extends ContactApplyFrom {
    }

    public static class contactApplyFromUserName extends ContactApplyFrom {
    }

    public static class Contacts_requestApply extends TLObject {
        /**
         * Must be one of the contactApplyFrom subclasses, since the base is abstract and cannot be
         * built untagged.
         */
        public ContactApplyFrom from;
        public String remark;
    }

    public static class Contacts_getContactsApplyDifference extends TLObject {
        public int applyId;
        public int date;
        public int limit;
    }

    public static class ContactsApplyState extends TLObject {
        public int unreadCount;
    }

    public static class ContactsApplyDifference extends TLObject {
        public ArrayList<User> users = new ArrayList<>();
        public ArrayList<Update> otherUpdates = new ArrayList<>();
        public ContactsApplyState state;
    }

    public static class Contacts_acceptApply extends TLObject {
        public int applyId;
    }

    /**
     * Abstract base of the two delete actions; the Vector's elements are written by their runtime
     * type.
     */
    public static abstract class Contacts_DeleteAction extends TLObject {
        public int maxId;
        public Vector<Integer> ids;
    }

    public static class Contacts_deleteActionClearHistory extends Contacts_DeleteAction {
    }

    public static class Contacts_deleteActionClearSome extends Contacts_DeleteAction {
    }

    public static class Contacts_deleteApply extends TLObject {
        public Contacts_DeleteAction action;
    }

    public static class Contacts_readApply extends TLObject {
        public int maxApplyId;
    }

    // profile

    public static class TL_account_getNickName extends TLObject {
    }

    public static class TL_nickname extends TLObject {
        public String nick_name;
    }

    public static class TL_account_updateProfile extends TLObject {
        public int flags;
        public String first_name;
        public String last_name;
        public String about;
        public String name;
    }

    public static class TL_account_updateBirthDate extends TLObject {
        public int birth_date;
    }

    public static class TL_account_updateSex extends TLObject {
        public int sex;
    }

    public static class TL_idCardInfo extends TLObject {
        public String name;
        public String idNumber;
    }

    public static class TL_face_verify extends TLObject {
        /**
         * Typed as InputMedia, so an uploaded-photo subclass travels with its tag and its file.
         */
        public InputMedia front;
        public InputMedia back;
        public TL_idCardInfo idCardInfo;
    }

    public static class TL_certificationStatus extends TLObject {
        /**
         * Status arrives as three separate booleans; nothing here forces exactly one of them to be
         * true.
         */
        public boolean verifyNone;
        public boolean verifyReview;
        public boolean verified;
        public TL_idCardInfo idInfo;
        public Photo photo;
        public String verifyMsg;
    }

    public static class TL_account_getCertificationStatus extends TLObject {
    }

    /**
     * Abstract, so a password reply must be tagged, for example TLRPC.TL_account_password;
     * current_salt arrives as Base64 text.
     */
    public static abstract class account_Password extends TLObject {
        public boolean has_password;
        public String hint;
        public byte[] current_salt;
    }

    public static class TL_account_password extends account_Password {
    }

    public static class TL_account_getPassword extends TLObject {
    }

    public static class TL_auth_checkPassword extends TLObject {
        /**
         * Sent as a Base64 string, like every byte[] field here.
         */
        public byte[] password_hash;
    }

    public static class TL_account_updatePasswordSettings extends TLObject {
        public byte[] new_salt;
        public byte[] new_password_hash;
        public String hint;
    }

    // sign-in and sign-up

    public static class TL_auth_getCaptcha extends TLObject {
        public int check_type;
        public String source_id;
        public String unique_device_id;
        public String account;
    }

    public static class TL_auth_captchaInfo extends TLObject {
        public int captcha_type;
        public String captcha_token;
        public TL_dataJSON captcha_para;
        public boolean flood;
    }

    public static class TL_account_checkCaptchaAnswer extends TLObject {
        public int check_type;
        public String captcha_token;
        public TL_dataJSON captcha_answer;
    }

    public static class TL_account_loadPassInfo extends TLObject {
        public String user_name;
    }

    public static class TL_account_loginPassword extends TLObject {
        public byte[] currentSalt;
    }

    public static class TL_auth_signInByUserName extends TLObject {
        public String user_name;
        public byte[] password_hash;
        public String source_id;
        public String unique_device_id;
        public String ext_data;
        public String op_channel;
    }

    public static class TL_auth_signUpByUserName extends TLObject {
        public String user_name;
        public byte[] salt;
        public byte[] password_hash;
        public int sex;
        public String first_name;
        public int birth_date;
        public String source_id;
        public String unique_device_id;
        public String invite_code;
        public String ext_data;
        public String op_channel;
    }

    public static class TL_account_checkAccountname extends TLObject {
        public String accountName;
    }

    public static class TL_codeSettings extends TLObject {
        /**
         * flags is sent as set, and each boolean is sent as its own key; nothing here derives one
         * from the other.
         */
        public int flags;
        public boolean allow_flashcall;
        public boolean current_number;
        public boolean allow_app_hash;
        public boolean allow_missed_call;
        public boolean sign_up_send;
        public boolean sign_in_send;
        /**
         * Each token becomes its own Base64 string, and a null list is left out.
         */
        public ArrayList<byte[]> logout_tokens;
    }

    public static class TL_auth_sendCode extends TLObject {
        public String phone_number;
        public int api_id;
        public String api_hash;
        public TL_codeSettings settings;
        public String source_id;
        public String unique_device_id;
    }

    /**
     * Abstract, so the type in TL_auth_sentCode is filled only when it is tagged, for example
     * TLRPC.TL_auth_sentCodeTypeSms.
     */
    public static abstract class auth_SentCodeType extends TLObject {
        public int length;
    }

    public static class TL_auth_sentCodeTypeSms extends auth_SentCodeType {
    }

    public static class TL_auth_sentCode extends TLObject {
        public int flags;
        public auth_SentCodeType type;
        public String phone_code_hash;
        public int timeout;
    }

    public static class TL_auth_resendCode extends TLObject {
        public String phone_number;
        public String phone_code_hash;
    }

    public static class TL_auth_signIn extends TLObject {
        public int flags;
        public String phone_number;
        public String phone_code_hash;
        public String phone_code;
        public String source_id;
    }

    public static class TL_auth_signUp extends TLObject {
        public String phone_number;
        public String phone_code_hash;
        public String first_name;
        public int sex;
        public int birth_date;
        public String invite_code;
        public String source_id;
    }

    /**
     * Abstract: a sign-in reply is told apart only by its tag, either TL_auth_authorization
     * carrying the user or the field-less TL_auth_authorizationSignUpRequired.
     */
    public static abstract class auth_Authorization extends TLObject {
    }

    public static class TL_auth_authorization extends auth_Authorization {
        public int flags;
        public boolean setup_password_required;
        public boolean setup_totp_required;
        public int otherwise_relogin_days;
        /**
         * Typed as the base User, so the tag decides which class is built.
         */
        public User user;
    }

    public static class TL_auth_authorizationSignUpRequired extends auth_Authorization {
    }

    public static class TL_auth_loggedOut extends TLObject {
        public byte[] future_auth_token;
    }

    public static class TL_account_sendBindPhoneCode extends TLObject {
        public String phoneNumber;
    }

    public static class TL_account_bindPhone extends TLObject {
        public String phone;
        public String phone_code;
        public String phone_code_hash;
    }

    public static class TL_auth_acceptLoginToken extends TLObject {
        /**
         * Sent as Base64 text, and a null token is left out of the JSON.
         */
        public byte[] token;
    }

    public static class TL_authorization extends TLObject {
        public long hash;
        public String device_model;
        public String app_name;
        public int date_created;
    }

    public static class TL_account_resetAuthorization extends TLObject {
        public long hash;
    }
}
