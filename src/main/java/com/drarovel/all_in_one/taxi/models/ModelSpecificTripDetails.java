/*
 * Describes one ride's detail screen as a tree of read-only beans under DataBeanXXXXXX. Each
 * holder_* bean pairs a visibility flag with a DataBean of that section's content. The screen's
 * holders each take one of these beans, as HolderReceipt takes HolderReceiptBean.
 * ButtonVisibilityBean, ProofOfDeliveryBean and HolderInDrive sit beside them without a visibility
 * flag. Nothing has setters, so every value arrives by reflective deserialization and field names
 * must match the reply's keys.
 */
package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/**
 * The booking/history/detail answer: the ride's screen sections (holder_*, each with a visibility
 * flag), which actions the ride allows now (button_visibility), the delivery proof and, for an
 * in-drive request, the drivers' counter offers.
 */
public class ModelSpecificTripDetails {
    private String result;
    private String message;
    /**
     * Null when the reply has no data object; every section getter hangs off it.
     */
    private DataBeanXXXXXX data;

    public DataBeanXXXXXX getData() {
        return data;
    }

    /**
     * Each section field is null when its key is missing, whatever any visibility flag says, so a
     * caller checks the bean before calling isVisibility() on it.
     */
    public static class DataBeanXXXXXX {
        private HolderMapImageBean holder_map_image;
        private HolderBookingDescriptionBean holder_booking_description;
        private HolderPickdropLocationBean holder_pickdrop_location;
        private HolderFamilyMemberBean holder_family_member;
        private HolderDriverBean holder_driver;
        private HolderMeteringBean holder_metering;
        private HolderReceiptBean holder_receipt;
        private HolderInDrive holder_in_drive;
        private ButtonVisibilityBean button_visibility;
        /**
         * proof_of_delivery is null when the key is missing, as any section is.
         */
        private ProofOfDeliveryBean proof_of_delivery;

        public HolderMapImageBean getHolder_map_image() {
            return holder_map_image;
        }

        public HolderBookingDescriptionBean getHolder_booking_description() {
            return holder_booking_description;
        }

        public HolderPickdropLocationBean getHolder_pickdrop_location() {
            return holder_pickdrop_location;
        }

        public HolderFamilyMemberBean getHolder_family_member() {
            return holder_family_member;
        }

        public HolderDriverBean getHolder_driver() {
            return holder_driver;
        }

        public HolderMeteringBean getHolder_metering() {
            return holder_metering;
        }

        public HolderReceiptBean getHolder_receipt() {
            return holder_receipt;
        }

        public HolderInDrive getHolder_in_drive() {
            return holder_in_drive;
        }

        public ButtonVisibilityBean getButton_visibility() {
            return button_visibility;
        }

        public ProofOfDeliveryBean getProof_of_delivery() {
            return proof_of_delivery;
        }

        /**
         * Like every holder_* bean except the family one, this pairs a primitive visibility with a
         * DataBean; the DataBean can still be null when visibility is true, since nothing here
         * ties the two together.
         */
        public static class HolderMapImageBean {
            /**
             * Primitive, so a missing flag reads as false.
             */
            private boolean visibility;
            private DataBean data;

            public boolean isVisibility() {
                return visibility;
            }

            public DataBean getData() {
                return data;
            }

            /**
             * map_image is this section's single field, a String as sent.
             */
            public static class DataBean {
                private String map_image;

                public String getMap_image() {
                    return map_image;
                }
            }
        }

        public static class HolderBookingDescriptionBean {
            private boolean visibility;
            private DataBean data;

            public boolean isVisibility() {
                return visibility;
            }

            public DataBean getData() {
                return data;
            }

            /** The ride's number, service, status and date as the backend words them. */
            public static class DataBean {
                private String booking_number;
                private String service_type;
                private String status_text;
                private String date;

                public String getBooking_number() {
                    return booking_number;
                }

                public String getService_type() {
                    return service_type;
                }

                /**
                 * status_text is wording for display; this bean holds no numeric status code.
                 */
                public String getStatus_text() {
                    return status_text;
                }

                /**
                 * date is a plain String; no parsing or time zone handling happens here.
                 */
                public String getDate() {
                    return date;
                }
            }
        }

        public static class HolderPickdropLocationBean {
            private boolean visibility;
            private DataBean data;

            public boolean isVisibility() {
                return visibility;
            }

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                /**
                 * Pick and drop are display text, not coordinates; no position for the route is
                 * held in this bean.
                 */
                private String pick_text;
                private String drop_text;

                public String getPick_text() {
                    return pick_text;
                }

                public String getDrop_text() {
                    return drop_text;
                }
            }
        }

        /** The family member the ride was booked for; absent when booked for the user. */
        public static class HolderFamilyMemberBean {
            /**
             * Boxed, unlike the other flags: it can be null, and unboxing it in a plain if throws
             * NullPointerException, so compare it with Boolean.TRUE.equals.
             */
            private Boolean visibility;
            private DataBean data;

            public Boolean getVisibility() {
                return visibility;
            }

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                private String name;
                private String phone;
                /**
                 * Age is a String, so arithmetic on it needs parsing.
                 */
                private String age;

                public String getName() {
                    return name;
                }

                public String getPhone() {
                    return phone;
                }

                public String getAge() {
                    return age;
                }
            }
        }

        public static class HolderDriverBean {
            private boolean visibility;
            private DataBean data;

            public boolean isVisibility() {
                return visibility;
            }

            public DataBean getData() {
                return data;
            }

            /** can_rate: the ride has ended and the user has not rated its driver yet. */
            public static class DataBean {
                private String driver_name;
                private String image;
                /**
                 * Rating, vehicle number and make and model are text as sent.
                 */
                private String rating;
                private String vehicle_number;
                private String vehicle_make_model;
                private boolean can_rate;

                public String getDriver_name() {
                    return driver_name;
                }

                /**
                 * image is a String reference to the driver's picture as sent; loading it is up to
                 * callers.
                 */
                public String getImage() {
                    return image;
                }

                public String getRating() {
                    return rating;
                }

                public String getVehicle_number() {
                    return vehicle_number;
                }

                public String getVehicle_make_model() {
                    return vehicle_make_model;
                }

                public boolean isCan_rate() {
                    return can_rate;
                }
            }
        }

        /**
         * Metering section: the trip's distance, ride time and waiting time, each as text.
         */
        public static class HolderMeteringBean {
            private boolean visibility;
            private DataBean data;

            public boolean isVisibility() {
                return visibility;
            }

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                /**
                 * Distance and the two times are display strings; no unit or number is parsed
                 * here.
                 */
                private String distance;
                private String ride_time;
                private String waiting_time;

                public String getDistance() {
                    return distance;
                }

                public String getRide_time() {
                    return ride_time;
                }

                public String getWaiting_time() {
                    return waiting_time;
                }
            }
        }

        /**
         * HolderReceipt reads getData().getLines(), getTotal() and getPayment_method() from this
         * bean and does not consult visibility itself.
         */
        public static class HolderReceiptBean {
            private boolean visibility;
            private DataBean data;

            public boolean isVisibility() {
                return visibility;
            }

            public DataBean getData() {
                return data;
            }

            /** The fare's lines (base fare, distance, time, discount...), its total and how it was paid. */
            public static class DataBean {
                /**
                 * Lines keep reply order, which is the order HolderReceipt adds its rows; a null
                 * list makes that holder throw.
                 */
                private List<LineBean> lines;
                private String total;
                private String payment_method;

                public List<LineBean> getLines() {
                    return lines;
                }

                public String getTotal() {
                    return total;
                }

                public String getPayment_method() {
                    return payment_method;
                }

                /**
                 * One receipt row: a label and its value, both text; HolderReceipt shows the value
                 * right-aligned beside the label.
                 */
                public static class LineBean {
                    private String name;
                    private String value;

                    public String getName() {
                        return name;
                    }

                    public String getValue() {
                        return value;
                    }
                }
            }
        }

        /** An in-drive request: the drivers' counter offers and how many seconds each stays open. */
        public static class HolderInDrive {
            /**
             * Has no visibility flag, unlike the holder_* sections, so whether this section shows
             * cannot be read from this bean.
             */
            private DataBean data;

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                /**
                 * timer is a public int field with no getter, read directly; it is 0 when unset.
                 */
                public int timer;
                /**
                 * Null when the key is missing; each entry is one driver's offer.
                 */
                private List<CounterOfferDriversBeans> counter_offer_drivers;

                public List<CounterOfferDriversBeans> getCounter_offer_drivers() {
                    return counter_offer_drivers;
                }

                public static class CounterOfferDriversBeans {
                    /**
                     * These offer fields are public and read directly, while trip_count alone is
                     * private behind a getter; amount and rating are Strings and driver_id is an
                     * int.
                     */
                    public int driver_id;
                    public String driver_name;
                    public String image;
                    public String rating;
                    public String amount;
                    private int trip_count;

                    public int getTrip_count() {
                        return trip_count;
                    }
                }
            }
        }

        /**
         * As primitives, flags missing from the reply read as false, and the five are set
         * independently of each other.
         */
        public static class ButtonVisibilityBean {
            private boolean track;
            private boolean cancel;
            private boolean mail_invoice;
            private boolean support;
            private boolean coupon;

            public boolean isTrack() {
                return track;
            }

            public boolean isCancel() {
                return cancel;
            }

            public boolean isMail_invoice() {
                return mail_invoice;
            }

            public boolean isSupport() {
                return support;
            }

            public boolean isCoupon() {
                return coupon;
            }
        }

        /**
         * Not a holder: it has no visibility flag and its fields sit directly on the bean rather
         * than in a DataBean.
         */
        public static class ProofOfDeliveryBean {
            /**
             * Image fields are Strings as sent; receiver_phone is text, so leading zeros or a plus
             * sign survive.
             */
            private String product_image;
            private String receiver_name;
            private String upload_delivery_image;
            private String receiver_phone;

            public String getProduct_image() {
                return product_image;
            }

            public String getReceiver_name() {
                return receiver_name;
            }

            public String getUpload_delivery_image() {
                return upload_delivery_image;
            }

            public String getReceiver_phone() {
                return receiver_phone;
            }
        }
    }
}
