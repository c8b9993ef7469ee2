// Stand-in web service: events, their booking, price plans, interest, views, invites and payment.
package com.zenlemex.stub;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Events {
    /** Events farther than this from the asked place are not "nearby". */
    static final double NEARBY_KM = 100;
    static final String[] PRICE_TYPES = {"once_off", "monthly", "daily"};
    static final String[] FIELDS = {"title", "name", "phone", "email", "lat", "lng", "address", "city", "country", "start_date", "end_date", "event_price_id", "category_id"};

    static final class Event {
        String id, userId, image = "", priceType = "", createdAt, updatedAt, transactionId;
        final Map<String, String> fields = new LinkedHashMap<>();
        int amount;
        boolean paid;
        final Set<String> interested = new LinkedHashSet<>();
        final Set<String> viewers = new LinkedHashSet<>();

        String get(String field) {
            return fields.getOrDefault(field, "");
        }

        boolean current() {
            try {
                return !LocalDate.parse(get("end_date")).isBefore(LocalDate.now(ZoneOffset.UTC));
            } catch (RuntimeException e) {
                return false;
            }
        }
    }

    final List<Event> events = new ArrayList<>();
    private final WebService service;
    private final Accounts accounts;
    private final Social social;

    Events(WebService service, Accounts accounts, Social social) {
        this.service = service;
        this.accounts = accounts;
        this.social = social;
    }

    void register(Map<String, Function<WebService.Request, Map<String, Object>>> modes) {
        modes.put("event_price", request -> answer(true, "", "data", prices()));
        modes.put("trends_categories", request -> answer(true, "", "data", categories()));
        modes.put("book_event", this::bookEvent);
        modes.put("edit_event", this::editEvent);
        modes.put("event_data", this::eventData);
        modes.put("event_list", this::eventList);
        modes.put("event_detail", this::eventDetail);
        modes.put("event_interested", this::eventInterested);
        modes.put("event_user_view", this::eventUserView);
        modes.put("checkin_users", this::checkinUsers);
        modes.put("user_event_list", this::userEventList);
        modes.put("event_invites", this::eventInvites);
        modes.put("event_payment", this::eventPayment);
    }

    private static Map<String, Object> answer(boolean ok, String message, String key, Object value) {
        Map<String, Object> answer = WebService.result(ok, message);
        answer.put(key, value);
        return answer;
    }

    Event byId(String id) {
        for (Event event : events) if (event.id.equals(id)) return event;
        return null;
    }

    /** The price plans of each type: id, title and price. */
    static Map<String, Object> prices() {
        Map<String, Object> prices = new LinkedHashMap<>();
        for (String type : PRICE_TYPES) {
            List<Map<String, Object>> plans = new ArrayList<>();
            for (String plan : WebService.DATA.getProperty("price." + type, "").split(",")) {
                String[] parts = plan.trim().split("\\|");
                if (parts.length < 3) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", parts[0]);
                row.put("title", parts[1]);
                row.put("price", parts[2]);
                plans.add(row);
            }
            prices.put(type, plans);
        }
        return prices;
    }

    private static List<Map<String, Object>> categories() {
        List<Map<String, Object>> categories = new ArrayList<>();
        for (int n = 1; WebService.DATA.getProperty("category." + n) != null; n++) {
            String[] parts = WebService.DATA.getProperty("category." + n).split("\\|");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(n));
            row.put("name", parts[0]);
            row.put("title", parts[1]);
            row.put("description", parts[2]);
            row.put("image", "");
            row.put("base_image", "");
            categories.add(row);
        }
        return categories;
    }

    /** Sets the plan's type and amount from its id; false for an unknown plan. */
    @SuppressWarnings("unchecked")
    private static boolean price(Event event, String priceId) {
        for (Map.Entry<String, Object> type : prices().entrySet()) {
            for (Map<String, Object> plan : (List<Map<String, Object>>) type.getValue()) {
                if (plan.get("id").equals(priceId)) {
                    event.priceType = type.getKey();
                    event.amount = Integer.parseInt((String) plan.get("price"));
                    return true;
                }
            }
        }
        return false;
    }

    /** Takes the form's fields and image; the error message, or null when they are complete. */
    private String fill(Event event, WebService.Request request, boolean create) {
        for (String field : FIELDS) {
            if (request.params.containsKey(field)) event.fields.put(field, request.param(field));
        }
        for (String field : new String[]{"title", "address", "lat", "lng", "start_date", "end_date"})
            if (event.get(field).isEmpty()) return "Title, place and dates are required";
        try {
            if (LocalDate.parse(event.get("end_date")).isBefore(LocalDate.parse(event.get("start_date")))) return "The event ends before it starts";
            Double.parseDouble(event.get("lat"));
            Double.parseDouble(event.get("lng"));
        } catch (RuntimeException e) {
            return "Dates are yyyy-MM-dd and the place needs its coordinates";
        }
        if (!price(event, event.get("event_price_id"))) return "Choose a price plan";
        WebService.Upload image = request.files.get("image");
        if (image != null) event.image = service.store(image);
        else if (create) return "Choose an image for the event";
        event.updatedAt = Social.now();
        return null;
    }

    private Map<String, Object> data(Event event) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", event.id);
        data.put("user_id", event.userId);
        data.put("image", event.image);
        data.putAll(event.fields);
        data.put("event_price_type", event.priceType);
        data.put("event_amount", event.amount);
        data.put("status", event.paid ? "1" : "0");
        data.put("active_status", event.current() ? "1" : "0");
        data.put("created_at", event.createdAt);
        data.put("updated_at", event.updatedAt);
        return data;
    }

    private Map<String, Object> bookEvent(WebService.Request request) {
        String me = request.param("user_id");
        if (accounts.byId(me) == null) return WebService.result(false, "No such user");
        Event event = new Event();
        event.userId = me;
        event.createdAt = Social.now();
        String error = fill(event, request, true);
        if (error != null) return WebService.result(false, error);
        event.id = String.valueOf(events.size() + 1);
        events.add(event);
        return answer(true, "Event booked; it is listed now and can be paid from My events", "data", data(event));
    }

    /** Only the creator edits; a new image part replaces the old one. */
    private Map<String, Object> editEvent(WebService.Request request) {
        Event event = byId(request.param("event_id"));
        if (event == null || !event.userId.equals(request.param("user_id"))) return WebService.result(false, "You can edit only your own event");
        Event changed = new Event();
        changed.fields.putAll(event.fields);
        changed.image = event.image;
        String error = fill(changed, request, false);
        if (error != null) return WebService.result(false, error);
        event.fields.putAll(changed.fields);
        event.image = changed.image;
        event.priceType = changed.priceType;
        event.amount = changed.amount;
        event.updatedAt = changed.updatedAt;
        return WebService.result(true, "Event updated");
    }

    private Map<String, Object> eventData(WebService.Request request) {
        Event event = byId(request.param("event_id"));
        List<Map<String, Object>> data = new ArrayList<>();
        if (event != null && event.userId.equals(request.param("user_id"))) data.add(data(event));
        Map<String, Object> answer = answer(!data.isEmpty(), data.isEmpty() ? "No such event" : "", "data", data);
        answer.put("price_data", prices());
        return answer;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Current events within NEARBY_KM of lat/lng, nearest first, whose title holds the word. */
    List<Event> nearby(WebService.Request request, String word) {
        double lat, lng;
        try {
            lat = Double.parseDouble(request.param("lat"));
            lng = Double.parseDouble(request.param("lng"));
        } catch (NumberFormatException e) {
            return new ArrayList<>();
        }
        List<Event> found = new ArrayList<>();
        for (Event event : events) {
            Accounts.User owner = accounts.byId(event.userId);
            if (!event.current() || !Accounts.ACTIVE.equals(owner.status) || social.blocked(request.param("user_id"), owner.id)) continue;
            if (!event.get("title").toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT))) continue;
            if (distance(event, lat, lng) <= NEARBY_KM) found.add(event);
        }
        found.sort(Comparator.comparingDouble(event -> distance(event, lat, lng)));
        return found;
    }

    private static double distance(Event event, double lat, double lng) {
        return distanceKm(lat, lng, Double.parseDouble(event.get("lat")), Double.parseDouble(event.get("lng")));
    }

    private Map<String, Object> listRow(Event event, String me) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", event.id);
        row.put("title", event.get("title"));
        row.put("user_id", event.userId);
        row.put("image", event.image);
        row.put("user_intrested", event.interested.contains(me) ? "1" : "0");
        row.put("user_img", accounts.byId(event.userId).profilePic);
        row.put("lat", event.get("lat"));
        row.put("lng", event.get("lng"));
        row.put("address", event.get("address"));
        row.put("start_date", event.get("start_date"));
        row.put("end_date", event.get("end_date"));
        row.put("created_at", event.createdAt);
        row.put("total_checkin", String.valueOf(event.interested.size()));
        return row;
    }

    private Map<String, Object> eventList(WebService.Request request) {
        String me = request.param("user_id");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Event event : nearby(request, request.param("title"))) {
            Map<String, Object> row = listRow(event, me);
            // nearby() found events, so lat and lng are numbers.
            double km = distance(event, Double.parseDouble(request.param("lat")), Double.parseDouble(request.param("lng")));
            row.put("distance", String.format(Locale.US, "%.1f", km));
            data.add(row);
        }
        return answer(!data.isEmpty(), data.isEmpty() ? "No events nearby" : "Events found", "data", data);
    }

    /** The event rows of the home feed. */
    List<Map<String, Object>> feedRows(WebService.Request request, String me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Event event : nearby(request, "")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", event.id);
            row.put("title", event.get("title"));
            row.put("image", event.image);
            row.put("address", event.get("address"));
            row.put("lat", event.get("lat"));
            row.put("lng", event.get("lng"));
            row.put("start_date", event.get("start_date"));
            row.put("end_date", event.get("end_date"));
            row.put("total_checkin", String.valueOf(event.interested.size()));
            row.put("data_type", "event");
            row.put("is_interested", event.interested.contains(me) ? "1" : "0");
            row.put("profile_pic", accounts.byId(event.userId).profilePic);
            rows.add(row);
        }
        return rows;
    }

    /** Adds the event's fields to an event post's feed row. */
    void describe(Map<String, Object> post, String eventId, String me) {
        Event event = byId(eventId);
        if (event == null) return;
        post.put("event_title", event.get("title"));
        post.put("event_name", event.get("title"));
        post.put("event_interested", event.current() ? "1" : "0");
        post.put("is_interested", event.interested.contains(me) ? "1" : "0");
        post.put("interested_user_count", String.valueOf(event.interested.size()));
        post.put("event_user_pic", accounts.byId(event.userId).profilePic);
    }

    private Map<String, Object> eventDetail(WebService.Request request) {
        Event event = byId(request.param("event_id"));
        if (event == null) return WebService.result(false, "No such event");
        Map<String, Object> row = listRow(event, request.param("user_id"));
        row.put("user_name", event.get("name"));
        row.put("user_email", event.get("email"));
        row.put("user_phone", event.get("phone"));
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(row);
        return answer(true, "", "data", data);
    }

    /** Toggles my interest ("going"). */
    private Map<String, Object> eventInterested(WebService.Request request) {
        Event event = byId(request.param("event_id"));
        String me = request.param("user_id");
        if (event == null || accounts.byId(me) == null) return WebService.result(false, "No such event");
        boolean going = event.interested.add(me);
        if (!going) event.interested.remove(me);
        return answer(true, going ? "You are going to " + event.get("title") : "You are not going to " + event.get("title"), "user_interested", going ? "1" : "0");
    }

    private Map<String, Object> eventUserView(WebService.Request request) {
        Event event = byId(request.param("event_id"));
        if (event == null) return WebService.result(false, "No such event");
        event.viewers.add(request.param("user_id"));
        return WebService.result(true, "View recorded");
    }

    private Map<String, Object> checkinUsers(WebService.Request request) {
        Event event = byId(request.param("event_id"));
        if (event == null) return WebService.result(false, "No such event");
        List<Map<String, Object>> result = new ArrayList<>();
        for (String id : event.interested) result.add(social.person(accounts.byId(id), request.param("user_id")));
        return answer(true, result.isEmpty() ? "Nobody is going yet" : "", "result", result);
    }

    private Map<String, Object> userEventList(WebService.Request request) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) if (events.get(i).userId.equals(request.param("user_id"))) data.add(data(events.get(i)));
        return answer(!data.isEmpty(), data.isEmpty() ? "No events yet" : "", "data", data);
    }

    /** Only a paid event's creator invites. */
    private Map<String, Object> eventInvites(WebService.Request request) {
        Event event = byId(request.param("event_id"));
        String me = request.param("user_id");
        if (event == null || !event.userId.equals(me) || !event.paid) return WebService.result(false, "Only a paid event's creator can invite");
        int count = 0;
        for (String to : request.param("invite_user").split(",")) {
            if (accounts.byId(to.trim()) == null) continue;
            social.notify(to.trim(), me, "invite", accounts.byId(me).name + " invited you to " + event.get("title"), null);
            count++;
        }
        return count == 0 ? WebService.result(false, "Choose at least one user") : WebService.result(true, "Invitations sent");
    }

    /** Records the PayPal payment the app reports; the amount must be the plan's price. */
    private Map<String, Object> eventPayment(WebService.Request request) {
        Event event = byId(request.param("event_id"));
        if (event == null || !event.userId.equals(request.param("user_id"))) return WebService.result(false, "No such event");
        double amount;
        try {
            amount = Double.parseDouble(request.param("amount"));
        } catch (NumberFormatException e) {
            return WebService.result(false, "Wrong amount");
        }
        if (request.param("transaction_id").isEmpty() || amount != event.amount) return WebService.result(false, "Wrong payment");
        event.paid = true;
        event.transactionId = request.param("transaction_id");
        return WebService.result(true, "Payment recorded");
    }
}
